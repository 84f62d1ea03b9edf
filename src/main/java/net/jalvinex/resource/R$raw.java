/*
 * Holds the single raw-resource id, guide_video, as an inlined constant.
 */
package net.jalvinex.resource;

public final class R$raw {
  public static final int guide_video = 0x7f13000c;

  private R$raw() {}
}
