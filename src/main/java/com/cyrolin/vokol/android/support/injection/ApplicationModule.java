/*
 * Provides the Vokol instance and a BaseService built from it as singletons for
 * ApplicationComponent.
 */
package com.cyrolin.vokol.android.support.injection;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.service.BaseService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {
    private final Vokol vokol;

    /**
     * The caller supplies the Vokol instance when building the component.
     */
    public ApplicationModule(Vokol vokol) {
        this.vokol = vokol;
    }

    @Provides @Singleton
    Vokol provideVokol() {
        return vokol;
    }

    @Provides
    @Singleton
    BaseService provideBaseService() {
        return new BaseService(vokol);
    }
}
