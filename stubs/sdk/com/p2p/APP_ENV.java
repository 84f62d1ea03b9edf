// Stand-in for the P2P SDK's environment settings passed to AppAPI.APP_init.
package com.p2p;

public class APP_ENV {
    public final int a, b, c;

    public APP_ENV(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
