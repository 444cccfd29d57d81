/*
 * Keeps a process-wide record of live activities and forwards every Activity lifecycle event to
 * listeners added through registerCallback. registerLifecycle installs one dispatcher on the
 * Application. On each event the dispatcher first updates the shared static state, which is the
 * weak activity list and the started and stopped hash lists, and then calls the listeners in
 * registration order. The query methods drop references to collected or finishing activities
 * before they read the list. Nothing is recorded until registerLifecycle has run, and each further
 * call adds another dispatcher, so listeners then get each event once per call.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityTracker {
    /**
     * Listeners in registration order; registerCallback keeps duplicates out, comparing by equals.
     */
    private static final LinkedList<Application.ActivityLifecycleCallbacks> callbacks = new LinkedList<>();
    /**
     * Weak references, so this list does not keep a destroyed activity in memory; dead entries are
     * dropped lazily by pruneFinishedActivities, not when they are collected.
     */
    private static final LinkedList<WeakReference<Activity>> activities = new LinkedList<>();
    /**
     * Hash codes of activities past onStart and not yet stopped; onActivityStopped moves a hash
     * from here to stoppedHashes, and onActivityStarted moves it back.
     */
    private static final ArrayList<Integer> startedHashes = new ArrayList<>();
    private static final ArrayList<Integer> stoppedHashes = new ArrayList<>();

    /**
     * 注册监听
     *
     * @param callback 回调函数
     */
    public static void registerCallback(ActivityCallbacksAdapter callback) {
        // A listener that is already present is ignored, so it still gets each event only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 取消监听
     *
     * @param callback 回调函数
     */
    public static void unregisterCallback(ActivityCallbacksAdapter callback) {
        // Removing a listener that was never registered leaves the list unchanged.
        callbacks.remove(callback);
    }

    public static void registerLifecycle(Context context) {
        // The cast throws ClassCastException if the application context is not an Application.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                int hash = activity.hashCode();
                if (!startedHashes.contains(hash)) {
                    startedHashes.add(hash);
                }
                // Integer.valueOf selects remove(Object); a bare int would select remove(int) and
                // remove by index instead.
                stoppedHashes.remove(Integer.valueOf(hash));
                // The state is updated before the listeners run, so a listener calling isStarted
                // on this activity gets true.
                for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                int hash = activity.hashCode();
                if (!stoppedHashes.contains(hash)) {
                    stoppedHashes.add(hash);
                }
                startedHashes.remove(Integer.valueOf(hash));
                for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(
                Activity activity, Bundle bundle) {
                for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivitySaveInstanceState(activity, bundle);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Pruning before adding keeps the list from filling with dead references over many
                // create cycles.
                pruneFinishedActivities();
                activities.add(new WeakReference<>(activity));
                for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityCreated(activity, bundle);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The activity is removed before the listeners run, so a getActivity call made
                // from a listener no longer returns it.
                removeActivity(activity);
                for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityDestroyed(activity);
                }
            }
        });
    }

    /**
     * Matches on the exact class name, so subclasses are not found. Returns null, not an empty
     * list, when nothing matches; with two live instances of the class it returns both, oldest
     * first.
     */
    public static List<Activity> getActivities(Class clazz) {
        pruneFinishedActivities();

        List<Activity> found = new LinkedList<>();
        for (WeakReference<Activity> activityRef : activities) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()
                && activity.getClass().getName().equals(clazz.getName())) {
                found.add(activity);
            }
        }

        if (found.isEmpty()) {
            return null;
        }

        return found;
    }

    /**
     * Returns the first match in creation order, so with several instances this is the oldest live
     * one.
     */
    public static Activity getActivity(Class clazz) {
        pruneFinishedActivities();

        for (WeakReference<Activity> activityRef : activities) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()
                && activity.getClass().getName().equals(clazz.getName())) {
                return activity;
            }
        }

        return null;
    }

    /**
     * Unlike getActivities, an empty result is returned as an empty list rather than null.
     */
    public static List<Activity> getAllActivities() {
        pruneFinishedActivities();

        List<Activity> found = new LinkedList<>();
        for (WeakReference<Activity> activityRef : activities) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                found.add(activity);
            }
        }

        return found;
    }

    /**
     * Both isStarted and isStopped return false for an activity that has never been started.
     */
    public static boolean isStarted(Activity activity) {
        return startedHashes.contains(activity.hashCode());
    }

    public static boolean isStopped(Activity activity) {
        return stoppedHashes.contains(activity.hashCode());
    }

    private static void removeActivity(Activity activity) {
        pruneFinishedActivities();
        for (WeakReference<Activity> activityRef : activities) {
            // Compares by identity, so only this exact instance is removed.
            if (activity == activityRef.get()) {
                activities.remove(activityRef);
                // The break is required: continuing the for-each after the list has changed would
                // throw ConcurrentModificationException.
                break;
            }
        }
    }

    private static void pruneFinishedActivities() {
        // Entries are collected first and removed afterwards, because removing them inside the
        // for-each would throw ConcurrentModificationException.
        List<WeakReference<Activity>> toRemove = new LinkedList<>();
        for (WeakReference<Activity> activityRef : activities) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                toRemove.add(activityRef);
            }
        }
        activities.removeAll(toRemove);
    }

    /**
     * Every method is empty, so a subclass overrides only the events it needs; registerCallback
     * accepts only this type.
     */
    public static class ActivityCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
