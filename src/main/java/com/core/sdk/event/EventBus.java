/*
 * Keeps a flat list of subscriptions, one per handler method of each registered object, found once
 * at register time by the annotation finder. post walks that list on the caller's thread and picks
 * the subscriptions whose parameter type accepts the event's class. dispatch routes each one by
 * thread mode, running it inline or through one of three posters. deliver then runs on the chosen
 * thread and checks that the subscription is still present before invoking it.
 */
package com.core.sdk.event;

import android.util.Log;

import com.core.sdk.event.method.AnnotationSubscriberFinder;
import com.core.sdk.event.method.SubscriberFinder;
import com.core.sdk.event.scheduler.Poster;
import com.core.sdk.event.scheduler.PosterFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one event bus. Handlers are the @Subscribe methods of registered objects; an event reaches
 * each handler whose parameter type is the event's class, a superclass or an interface of it.
 */
public class EventBus {

    /**
     * Posting runs on the posting thread, Main on the main looper (inline when already there),
     * Background on a thread pool.
     */
    public enum ThreadMode {
        Posting, Main, Background
    }

    private static final String TAG = "EventBus";
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final EventBus instance = new EventBus();

    private final SubscriberFinder finder = new AnnotationSubscriberFinder();
    /**
     * Posting walks a snapshot, so a handler may register or unregister while an event is delivered.
     */
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Poster immediatePoster = PosterFactory.immediatePoster(this);
    private final Poster mainPoster = PosterFactory.mainThreadPoster(this);
    private final Poster backgroundPoster = PosterFactory.backgroundPoster(this);
    /**
     * Volatile, so a change made on one thread is seen by deliveries on other threads.
     */
    private volatile boolean debug;

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Registering an object that is already registered changes nothing.
     */
    public synchronized void register(Object subscriber) {
        // Identity, not equals, decides whether an object is already registered, so two equal but
        // distinct objects both receive events.
        for (Subscription subscription : subscriptions) {
            if (subscription.target == subscriber) {
                return;
            }
        }
        for (SubscriberMethod method : finder.findSubscribers(this, subscriber.getClass())) {
            subscriptions.add(new Subscription(method, subscriber));
        }
    }

    /**
     * An object that was never registered is ignored.
     */
    public synchronized void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.target == subscriber) {
                subscriptions.remove(subscription);
            }
        }
    }

    /**
     * A null event throws at getClass; an event that no handler accepts is dropped without notice.
     */
    public void post(Object event) {
        for (Subscription subscription : subscriptions) {
            if (subscription.accepts(event.getClass())) {
                dispatch(subscription, event);
            }
        }
    }

    private void dispatch(final Subscription subscription, final Object event) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                deliver(subscription, event);
            }
        };
        switch (subscription.threadMode) {
            case Main:
                // Runs inline when already on the main thread, so in that case the handlers finish
                // before post returns, in list order.
                if (EventUtils.isMainThread()) {
                    delivery.run();
                } else {
                    mainPoster.post(delivery);
                }
                break;
            case Background:
                backgroundPoster.post(delivery);
                break;
            default:
                immediatePoster.post(delivery);
                break;
        }
    }

    /**
     * A handler unregistered before its turn hears nothing; a handler's own exception is logged.
     */
    private void deliver(Subscription subscription, Object event) {
        // Checked at run time because a queued delivery may run after its target was unregistered.
        if (!subscriptions.contains(subscription)) {
            return;
        }
        ElapsedTimer timer = debug ? new ElapsedTimer(TAG) : null;
        if (timer != null) {
            timer.start(subscription.toString());
        }
        try {
            subscription.invoke(event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, subscription + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, subscription + " failed", e);
        }
        if (timer != null) {
            timer.stop(subscription.toString());
        }
    }
}
