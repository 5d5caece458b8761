/*
 * Gives subclasses one call that marks the observable changed and pushes a value to its observers.
 */
package smo.edian.libs.base.mvp.observable;

import java.util.Observable;

/**
 * Observable基类
 */
public abstract class ObservableBase extends Observable {
    protected void notifyChanged(Object value){
        // java.util.Observable sends nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(value);
    }
}
