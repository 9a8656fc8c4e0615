// Stand-in for Cobblemon's com.cobblemon.mod.common.api.reactive.EventObservable: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** An event stream: post hands each event to the subscribers, by priority, then in subscription order. */
public class EventObservable<T> {
    private final List<Subscriber<T>> subscribers = new ArrayList<>();

    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        subscribers.add(new Subscriber<>(priority, handler));
        subscribers.sort(Comparator.comparing(Subscriber::priority));
    }

    public void post(T event) {
        for (Subscriber<T> subscriber : List.copyOf(subscribers)) subscriber.handler.invoke(event);
    }

    private record Subscriber<T>(Priority priority, Function1<T, Unit> handler) {
    }
}
