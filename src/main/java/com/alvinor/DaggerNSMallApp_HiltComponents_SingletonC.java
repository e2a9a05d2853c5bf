/*
 * Builds the app's dependency-injection component tree, rooted at a singleton component made from
 * an ApplicationContextModule. Beneath it sit activity-retained, activity, fragment, view,
 * view-with-fragment, view-model and service components, each made through its own builder. Every
 * builder's build() checks that each required input was set, then passes its parent components
 * into the new child, so any child can reach the singleton's providers. All long-lived state sits
 * in SingletonCImpl's providers, which all start from one Context provider. Activity and fragment
 * injection methods read those providers and write the results into fields through the members
 * injectors.
 */
package com.alvinor;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.alvinor.module.manager.IntroDataMgr;
import com.alvinor.module.manager.IntroDataMgr_Factory;
import com.alvinor.module.security.SecurityMgr;
import com.alvinor.module.security.SecurityMgr_Factory;
import com.alvinor.repository.dsstore.DsStoreApp;
import com.alvinor.repository.dsstore.DsStoreHackle;
import com.alvinor.repository.dsstore.DsStoreHackle_Factory;
import com.alvinor.repository.dsstore.DsStoreWeb;
import com.alvinor.repository.dsstore.di.DsStoreModule_BindDataStoreAppFactory;
import com.alvinor.repository.dsstore.di.DsStoreModule_BindDataStoreWebFactory;
import com.alvinor.view.launch.LauncherActivity;
import com.alvinor.view.main.MainActivity;
import com.alvinor.view.main.MainActivity_MembersInjector;
import com.alvinor.view.main.fragment.MainFragment;
import com.alvinor.view.main.fragment.MainFragment_MembersInjector;
import com.alvinor.view.splash.SplashActivity;
import com.alvinor.view.splash.SplashActivityVm;
import com.alvinor.view.splash.SplashActivityVm_Factory;
import com.alvinor.view.splash.SplashActivityVm_HiltModules_KeyModule_ProvideFactory;
import com.alvinor.view.splash.SplashActivity_MembersInjector;
import com.alvinor.view.splash.SplashFragment;
import com.alvinor.view.splash.SplashFragment_MembersInjector;
import com.alvinor.view.support.SupportActivity;
import com.alvinor.view.support.fragment.MediaPickFragment;
import com.alvinor.view.support.fragment.PushListFragment;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The implementation of the component tree in NSMallApp_HiltComponents. DsStoreApp, DsStoreWeb and
 * DsStoreHackle are held once per SingletonC; SecurityMgr, IntroDataMgr and SplashActivityVm are
 * built anew for each request.
 */
public final class DaggerNSMallApp_HiltComponents_SingletonC {
  /**
   * No instances are made; builder() is the only way in.
   */
  private DaggerNSMallApp_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a fresh Builder, and each build() gives an independent SingletonCImpl with
   * its own memoized providers, so two built components would hold two separate DsStoreApp
   * objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The ApplicationContextModule is the one input the singleton component needs, and it supplies
   * the Context that every provider below is built from.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Preconditions.checkNotNull throws NullPointerException at once on a null module, so a null
      // fails here rather than later inside a provider.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public NSMallApp_HiltComponents.SingletonC build() {
      // Throws IllegalStateException when applicationContextModule() was never called, so a
      // component without a Context can't be built.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Made by SingletonCImpl.retainedComponentBuilder(); it keeps the singleton so every retained
   * component it builds reaches the same singleton providers.
   */
  private static final class ActivityRetainedCBuilder implements NSMallApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public NSMallApp_HiltComponents.ActivityRetainedC build() {
      // build() fails with IllegalStateException if savedStateHandleHolder() was skipped.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Carries both ancestors so that fragment and view builders created under the activity can hand
   * them down unchanged.
   */
  private static final class ActivityCBuilder implements NSMallApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public NSMallApp_HiltComponents.ActivityC build() {
      // The Activity must be set before build(), or IllegalStateException is thrown.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Takes the three ancestors from ActivityCImpl.fragmentComponentBuilder() and needs only the
   * Fragment itself before build().
   */
  private static final class FragmentCBuilder implements NSMallApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public NSMallApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Holds all four ancestors, since a view inside a fragment sits below the fragment component and
   * can still reach the activity and singleton ones.
   */
  private static final class ViewWithFragmentCBuilder implements NSMallApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public NSMallApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * For a view attached straight to an activity, so unlike ViewWithFragmentCBuilder it carries no
   * fragment component.
   */
  private static final class ViewCBuilder implements NSMallApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public NSMallApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Unlike the other builders it needs two inputs, and both must be set before build().
   */
  private static final class ViewModelCBuilder implements NSMallApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public NSMallApp_HiltComponents.ViewModelC build() {
      // The handle is checked before the lifecycle, so if both are missing the error names
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Services hang straight off the singleton, so this builder carries no activity-level parent.
   */
  private static final class ServiceCBuilder implements NSMallApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public NSMallApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // The service must be set first; build() otherwise throws IllegalStateException.
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Holds only references to its ancestors and declares no bindings or injection methods of its
   * own.
   */
  private static final class ViewWithFragmentCImpl extends NSMallApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * fragmentCImpl points at this instance so child builders receive it the same way they receive
   * the other ancestors.
   */
  private static final class FragmentCImpl extends NSMallApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Delegates to injectMainFragment2, which writes the singleton DsStoreApp into the fragment.
     */
    @Override
    public void injectMainFragment(MainFragment mainFragment) {
      injectMainFragment2(mainFragment);
    }

    /**
     * Delegates to injectSplashFragment2, which builds and sets the fragment's SecurityMgr and
     * IntroDataMgr.
     */
    @Override
    public void injectSplashFragment(SplashFragment splashFragment) {
      injectSplashFragment2(splashFragment);
    }

    @Override
    public void injectMediaPickFragment(MediaPickFragment fragment) {
    }

    @Override
    public void injectPushListFragment(PushListFragment fragment) {
    }

    /**
     * Fragments reuse their activity's view-model factory, so a SplashActivityVm asked for from a
     * fragment resolves through the same keys as the activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder on each call, seeded with this fragment as the parent of the view component.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * bindDataStoreAppProvider is memoized, so get() hands this fragment the same DsStoreApp that
     * MainActivity and NSMallApp receive from this singleton component.
     */
    private MainFragment injectMainFragment2(MainFragment instance) {
      MainFragment_MembersInjector.injectDsStoreApp(instance, singletonCImpl.bindDataStoreAppProvider.get());
      return instance;
    }

    /**
     * securityMgr() and introDataMgr() build new objects on each call, so a SplashFragment never
     * shares these managers with SplashActivity or with another fragment.
     */
    private SplashFragment injectSplashFragment2(SplashFragment instance) {
      SplashFragment_MembersInjector.injectSecurityMgr(instance, singletonCImpl.securityMgr());
      SplashFragment_MembersInjector.injectIntroDataMgr(instance, singletonCImpl.introDataMgr());
      return instance;
    }
  }

  /**
   * Holds only its ancestors and declares no injection methods.
   */
  private static final class ViewCImpl extends NSMallApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * activityCImpl points at this instance so fragment and view builders can take it as their
   * parent.
   */
  private static final class ActivityCImpl extends NSMallApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void injectLauncherActivity(LauncherActivity launcherActivity) {
    }

    /**
     * Delegates to injectMainActivity2.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Delegates to injectSplashActivity2.
     */
    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      injectSplashActivity2(splashActivity);
    }

    @Override
    public void injectSupportActivity(SupportActivity activity) {
    }

    /**
     * Builds a new factory on each call from the key map and a fresh ViewModelCBuilder, so every
     * view model created through it gets its own ViewModelCImpl.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * The view models that Hilt's factory builds; any other class goes to the default factory.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return Collections.<Class<?>, Boolean>singletonMap(SplashActivityVm.class, SplashActivityVm_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A fresh builder on each call; it needs a SavedStateHandle and a ViewModelLifecycle before
      // build().
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Seeds the fragment builder with this activity as parent, so fragments reach this
      // activity's view-model factory.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Gets the memoized DsStoreApp, the same instance given to MainFragment and to the
     * application.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectDsStoreApp(instance, singletonCImpl.bindDataStoreAppProvider.get());
      return instance;
    }

    /**
     * Builds a new SecurityMgr and IntroDataMgr for each SplashActivity instance injected.
     */
    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      SplashActivity_MembersInjector.injectSecurityMgr(instance, singletonCImpl.securityMgr());
      SplashActivity_MembersInjector.injectIntroDataMgr(instance, singletonCImpl.introDataMgr());
      return instance;
    }
  }

  /**
   * One of these is built per view model, and its providers are created in initialize when it is
   * constructed.
   */
  private static final class ViewModelCImpl extends NSMallApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<SplashActivityVm> splashActivityVmProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The IntroDataMgr factory is not wrapped in DoubleCheck, so each SplashActivityVm gets a
      // newly built IntroDataMgr; two splash view models from two activities hold two separate
      // managers.
      this.splashActivityVmProvider = SplashActivityVm_Factory.create(IntroDataMgr_Factory.create(singletonCImpl.provideContextProvider));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // The raw cast is needed because Java generics don't treat a Provider of SplashActivityVm as
      // a Provider of ViewModel. The single entry must match the one class listed in
      // getViewModelKeys.
      return Collections.<Class<?>, Provider<ViewModel>>singletonMap(SplashActivityVm.class, ((Provider) splashActivityVmProvider));
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No view model here uses assisted injection, so the map is empty.
      return Collections.<Class<?>, Object>emptyMap();
    }
  }

  /**
   * Sits between the singleton and activity components and has one memoized lifecycle per
   * instance.
   */
  private static final class ActivityRetainedCImpl extends NSMallApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      initialize(savedStateHandleHolderParam);
    }

    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // One lifecycle per retained component: Hilt dispatches onCleared to it when the activity's
      // retained view model is cleared.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new activity builder whose activities share this retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // DoubleCheck returns the same lifecycle on every call for this component, so listeners
      // added to it and the code that dispatches to it see one object.
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  /**
   * Keeps only the singleton component and declares no injection methods.
   */
  private static final class ServiceCImpl extends NSMallApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * Root of the tree, where all singleton-wide state lives in the four providers assigned once in
   * initialize.
   */
  private static final class SingletonCImpl extends NSMallApp_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Not memoized; each get() asks the module for its Context again.
     */
    private Provider<Context> provideContextProvider;

    private Provider<DsStoreApp> bindDataStoreAppProvider;

    private Provider<DsStoreWeb> bindDataStoreWebProvider;

    private Provider<DsStoreHackle> dsStoreHackleProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
    }

    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // The Context provider must be assigned first, because the three store providers capture it
      // when they are created; if they were created first they would receive null.
      this.provideContextProvider = ApplicationContextModule_ProvideContextFactory.create(applicationContextModuleParam);
      // DoubleCheck runs the factory on the first get() and returns that same instance afterwards,
      // building it only once even when threads call get() concurrently.
      this.bindDataStoreAppProvider = DoubleCheck.provider(DsStoreModule_BindDataStoreAppFactory.create(provideContextProvider));
      this.bindDataStoreWebProvider = DoubleCheck.provider(DsStoreModule_BindDataStoreWebFactory.create(provideContextProvider));
      this.dsStoreHackleProvider = DoubleCheck.provider(DsStoreHackle_Factory.create(provideContextProvider));
    }

    /**
     * Unscoped: each call builds a new SecurityMgr from the module's Context, not through
     * provideContextProvider.
     */
    private SecurityMgr securityMgr() {
      return SecurityMgr_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Also unscoped, so every caller gets a distinct IntroDataMgr.
     */
    private IntroDataMgr introDataMgr() {
      return IntroDataMgr_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    @Override
    public void injectNSMallApp(NSMallApp nSMallApp) {
      injectNSMallApp2(nSMallApp);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No module contributes to this set, so it is empty and Hilt keeps its default fragment
      // context behaviour.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call gives a new retained-component builder, and every retained component shares this
      // singleton.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new service builder per call, parented directly on this singleton.
      return new ServiceCBuilder(singletonCImpl);
    }

    private NSMallApp injectNSMallApp2(NSMallApp instance) {
      // DsStoreWeb reads the application's DsStoreApp when it is built, so App is set first.
      NSMallApp_MembersInjector.injectDsStoreApp(instance, bindDataStoreAppProvider.get());
      NSMallApp_MembersInjector.injectDsStoreWeb(instance, bindDataStoreWebProvider.get());
      // Each get() returns the memoized object, so injecting the application again would set the
      // same three store instances.
      NSMallApp_MembersInjector.injectDsStoreHackle(instance, dsStoreHackleProvider.get());
      return instance;
    }
  }
}
