/*
 * send wraps each code and value in an Event and pushes it into a single serialized
 * PublishSubject. Each Builder subscription filters that stream to its own code, unwraps the value
 * and hands it over on the main thread. Subscribers see only events sent after they subscribe, and
 * their owners dispose them, for example through BasePresenter's CompositeDisposable.
 */
package app.event;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * One bus of (code, value) events for the whole app. Subscribers pick their code with
 * builderWithCode and get the values on the main thread.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets send be called from several threads at once.
     */
    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * For example, send(2, 0) reaches only builderWithCode(2) subscribers. The value must not be
     * null, because RxJava 2's map rejects a null result and ends that subscription.
     */
    public void send(int code, Object value) {
        bus.onNext(new Event(code, value));
    }

    public static Builder builderWithCode(int code) {
        return new Builder(code);
    }

    private static final class Event {
        final int code;
        final Object value;

        Event(int code, Object value) {
            this.code = code;
            this.value = value;
        }
    }

    public static final class Builder {
        private final int code;
        private Consumer<Object> onNext;

        private Builder(int code) {
            this.code = code;
        }

        public Builder onNext(Consumer<Object> onNext) {
            this.onNext = onNext;
            return this;
        }

        /**
         * Call onNext before subscribe, because RxJava rejects a null consumer. Errors are printed
         * rather than thrown.
         */
        public Disposable subscribe() {
            Observable<Object> values = INSTANCE.bus.filter(e -> e.code == code).map(e -> e.value);
            return values.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext, Throwable::printStackTrace);
        }
    }
}
