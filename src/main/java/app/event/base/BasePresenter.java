package app.event.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base: holds the view, the model and the subscriptions made for them.
 */
public abstract class BasePresenter<M, V> {

    public V view;
    public M model;
    public CompositeDisposable disposables = new CompositeDisposable();

    public void attach(V view, M model) {
        this.view = view;
        this.model = model;
        onAttach();
    }

    public abstract void onAttach();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void detach() {
        view = null;
        disposables.clear();
    }
}
