/*
 * Loads the first ServiceLoader provider of a service type, returning null when none exists or an
 * exception is thrown.
 */
package app.services;

import java.util.ServiceLoader;

public final class ServiceLoaderUtil {

    public static <S> S loadService(Class<S> clazz) {
        try {
            ServiceLoader<S> serviceLoader = ServiceLoader.load(clazz);
            return serviceLoader.iterator().next();
        }catch (Exception e){
            return null;
        }

    }
}
