/*
 * Sets ExhibitorListFragment's exhibitorService from a Dagger provider. Because
 * injectExhibitorService assigns the field directly from this package, that field must not be
 * private.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolExhibitorService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExhibitorListFragment_MembersInjector implements MembersInjector<ExhibitorListFragment> {

    private final Provider<VokolExhibitorService> exhibitorServiceProvider;

    public ExhibitorListFragment_MembersInjector(final Provider<VokolExhibitorService> exhibitorServiceProvider) {
        this.exhibitorServiceProvider = exhibitorServiceProvider;
    }

    public static MembersInjector<ExhibitorListFragment> create(final Provider<VokolExhibitorService> exhibitorServiceProvider) {
        return new ExhibitorListFragment_MembersInjector(exhibitorServiceProvider);
    }

    @Override
    public void injectMembers(ExhibitorListFragment instance) {
        // Calls get() anew for every injection, so whether fragments share a service depends on
        // the provider's scope.
        injectExhibitorService(instance, exhibitorServiceProvider.get());
    }

    public static void injectExhibitorService(ExhibitorListFragment instance, VokolExhibitorService exhibitorService) {
        instance.exhibitorService = exhibitorService;
    }
}
