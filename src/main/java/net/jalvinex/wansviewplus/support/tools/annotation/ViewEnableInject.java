package net.jalvinex.wansviewplus.support.tools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A view field filled by ViewInjector from the view with resId; supportEnable marks views that follow the device's enabled state. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewEnableInject {
    int resId();

    boolean supportEnable() default false;
}
