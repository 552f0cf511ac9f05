package app.text

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A [MutableLiveData] whose [getValue] never returns null.
 * If [distinct] is true, values equal to the current one are not published.
 */
class NonNullLiveData<T : Any>(private val distinct: Boolean = false) : MutableLiveData<T>() {

    /**
     * An unset value always counts as changed, so the first value is published even when distinct.
     */
    private fun isChanged(value: T): Boolean {
        return try {
            getValue() != value
        } catch (e: UninitializedPropertyAccessException) {
            true
        }
    }

    /**
     * @throws UninitializedPropertyAccessException is thrown when the value has not been set yet.
     */
    override fun getValue(): T {
        // MutableLiveData starts out holding null, so reading before the first set throws instead
        // of returning null.
        return super.getValue() ?: throw UninitializedPropertyAccessException("Value of the ${NonNullLiveData::class.java.name} hasn't been set yet!")
    }

    /**
     * This method has the same contract as the one of the [LiveData.observe].
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) = super.observe(owner, observer)

    override fun setValue(value: T) {
        // In distinct mode the value is compared by equals with the value currently set.
        if (distinct && !isChanged(value)) return
        super.setValue(value)
    }

    override fun postValue(value: T) {
        // The comparison uses the value set when this is called, not one still waiting to be
        // posted.
        if (distinct && !isChanged(value)) return
        super.postValue(value)
    }

    /**
     * The [UninitializedPropertyAccessException] is thrown when the value has not been set yet so call to the [getValue] would
     * result in exception. If you want to call the method instead of handling exception yourself use this method.
     */
    fun hasValue(): Boolean {
        return try {
            value
            true
        } catch (e: UninitializedPropertyAccessException) {
            false
        }
    }

    /**
     * Removes the observers of the [owner] first, so only the last observer of the owner is notified.
     */
    fun observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
        // Every observer of this owner is removed, including ones added through observe directly.
        removeObservers(owner)
        observe(owner, Observer { value -> notifyObserver(this, observer, value) })
    }

    private fun notifyObserver(liveData: NonNullLiveData<T>, observer: (T) -> Unit, value: T?) {
        // A null can still arrive through the base class, so it fails loudly instead of reaching
        // the callback.
        value ?: throw IllegalStateException("${liveData::class.java.name} published null value!!")
        observer(value)
    }

}
