/*
 * Fans out application, splash and main-view lifecycle callbacks to a list of Component instances
 * chosen once at startup. init builds the shared AppContext, registers the splash and main view
 * classes with its ActionProvider, hooks a process-wide lifecycle observer and loads the
 * components. Every dispatch method then loops over that list in its stored order. The splash and
 * main-view create calls each wrap the activity in a MainViewContext, and only the main-view one
 * is kept until the main view is destroyed.
 */
package com.valdevia.component.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionProvider;
import unnamed.AppContext;
import unnamed.AppContextImpl;
import unnamed.AppLifecycleDispatcher;
import unnamed.Component;
import unnamed.ComponentDispatcherService;
import unnamed.ComponentRegistry;
import unnamed.LayerView;
import unnamed.LayerViews;
import unnamed.MainViewContext;
import unnamed.MainViewContextImpl;
import unnamed.ProcessUtils;

/**
 * With singleton set, the router is asked for one shared instance behind both dispatcher
 * interfaces.
 */
@RouterService(
        interfaces = {AppLifecycleDispatcher.class, ComponentDispatcherService.class},
        singleton = true
)
public class ComponentDispatcher implements AppLifecycleDispatcher, ComponentDispatcherService {

    public AppContext appContext;
    public MainViewContext mainViewContext;
    // Null until init runs, and every dispatch method iterates it directly, so calling any of them
    // before init throws NullPointerException.
    public List<Component> components;

    public final List<Component> loadComponents(Application application){
        // 加载符合条件的功能组件
        List<Component> loadComps = new ArrayList<>();
        boolean isMultiPartProcess = ProcessUtils.isMultiPartProcess(application);
        List<Component> comps = ComponentRegistry.getInstances(Component.class);
        for (Component comp : comps) {
            // When the process is not multi-part, only components whose multiPartProcess() returns
            // true are kept; in a multi-part process every registered component is kept. For
            // example, with A returning true and B returning false, a non-multi-part process loads
            // only A, while a multi-part process loads both.
            if(!isMultiPartProcess && !comp.multiPartProcess()){
                continue;
            }
            loadComps.add(comp);
        }
        return loadComps;
    }

    @Override
    public void init(Application application, Class<?> splashClass, Class<?> mainViewClass) {
        // Created first because the action registration below and each component's onAppCreate
        // both use it.
        appContext = new AppContextImpl(application);
        ActionProvider actionProvider = appContext.getActionProvider();
        actionProvider.register("com.blm.splash", splashClass);
        actionProvider.register("com.blm.main", mainViewClass);
        // 注册app前后台监听
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
        // The list is built once here, and onAppCreate runs over it in registry order.
        components = loadComponents(application);
        for (Component component : components) {
            component.onAppCreate(appContext);
        }
    }

    @Override
    public void dispatchAppForeground() {
        for (Component component : components) {
            component.onAppForeground();
        }
    }

    @Override
    public void dispatchAppBackground() {
        for (Component component : components) {
            component.onAppBackground();
        }
    }

    @Override
    public void dispatchTerminate() {
        for (Component component : components) {
            component.onTerminate();
        }
    }

    @Override
    public void dispatchLowMemory() {
        for (Component component : components) {
            component.onLowMemory();
        }
    }

    @Override
    public void dispatchTrimMemory(int level) {
        for (Component component : components) {
            component.onTrimMemory(level);
        }
    }

    @Override
    public void dispatchComponentAction(Component from, String action, Bundle bundle) {
        // The sending component is not skipped, so it also receives its own action; a component
        // that should ignore its own actions has to compare from with itself.
        for (Component component : components) {
            component.onComponentAction(from, action, bundle);
        }
    }

    @Override
    public void dispatchAgreePrivacy() {
        for (Component component : components) {
            component.onAgreePrivacy();
        }
    }

    @Override
    public void dispatchSplashCreate(Activity activity, Bundle savedInstanceState) {
        // 创建层视图，设置Activity的ContentView
        LayerView layerView = LayerViews.createLayer(activity, 0);
        // The layer becomes the activity's content before components get the context, so their
        // onSplashCreate can add views to it.
        activity.setContentView(layerView.getView());
        // Passed to components but never stored, so getMainViewContext does not return the splash
        // context.
        MainViewContext context = new MainViewContextImpl(appContext, activity, layerView, savedInstanceState);
        for (Component component : components) {
            component.onSplashCreate(context);
        }
    }

    @Override
    public boolean dispatchSplashBackPressed() {
        // The first component returning true consumes the press and later ones are not asked;
        // false comes back only when every component declined.
        for (Component component : components) {
            if(component.onSplashBackPressed()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispatchSplashDestroy() {
        for (Component component : components) {
            component.onSplashDestroy();
        }
    }

    @Override
    public void dispatchMainViewCreate(Activity activity, Bundle savedInstanceState) {
        // Built without a layer view, unlike the splash context, and kept in the field so
        // getMainViewContext returns it until dispatchMainViewDestroy.
        mainViewContext = new MainViewContextImpl(appContext, activity, null, savedInstanceState);
        for (Component component : components) {
            component.onMainViewCreate(mainViewContext);
        }
    }

    @Override
    public void dispatchMainViewStart() {
        for (Component component : components) {
            component.onMainViewStart();
        }
    }

    @Override
    public void dispatchMainViewResume() {
        for (Component component : components) {
            component.onMainViewResume();
        }
    }

    @Override
    public void dispatchMainViewNewIntent(Intent newIntent) {
        for (Component component : components) {
            component.onMainViewNewIntent(newIntent);
        }
    }

    @Override
    public boolean dispatchMainViewBackPressed() {
        for (Component component : components) {
            if(component.onMainViewBackPressed()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispatchMainViewResult(int requestCode, int resultCode, @Nullable Intent data) {
        for (Component component : components) {
            component.onMainViewResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        for (Component component : components) {
            component.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void dispatchRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        for (Component component : components) {
            component.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void dispatchMainViewStop() {
        for (Component component : components) {
            component.onMainViewStop();
        }
    }

    @Override
    public void dispatchMainViewPause() {
        for (Component component : components) {
            component.onMainViewPause();
        }
    }

    @Override
    public void dispatchMainViewDestroy() {
        for (Component component : components) {
            component.onMainViewDestroy();
        }
        // Cleared only after every component has run onMainViewDestroy, so they can still read it
        // during that callback.
        mainViewContext = null;
    }

    @Override
    public AppContext getAppContext() {
        return appContext;
    }

    @Override
    public MainViewContext getMainViewContext() {
        return mainViewContext;
    }

    // Keeps no reference to the dispatcher; each event looks up the AppLifecycleDispatcher service
    // in ComponentRegistry when it arrives.
    public static class ApplicationObserver implements LifecycleObserver {

        private ApplicationObserver() {
        }

        /**
         * The process lifecycle reaches ON_START when the app's first activity starts, so this
         * marks the move to the foreground.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart(@NonNull LifecycleOwner owner) {
            AppLifecycleDispatcher dispatcher = ComponentRegistry.getService(AppLifecycleDispatcher.class);
            dispatcher.dispatchAppForeground();
        }

        /**
         * The process lifecycle reaches ON_STOP after the app's last activity has stopped, so this
         * marks the move to the background.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop(@NonNull LifecycleOwner owner) {
            AppLifecycleDispatcher dispatcher = ComponentRegistry.getService(AppLifecycleDispatcher.class);
            dispatcher.dispatchAppBackground();
        }
    }
}
