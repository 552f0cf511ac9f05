/*
 * Declares the Dagger AndroidInjector that fills the injected members of AccountsDialogFragment.
 * Its nested Factory creates the injector from that fragment instance.
 */
package app.injection;

import com.dravono.apps.feature.chat.list.account.AccountsDialogFragment;

import dagger.android.AndroidInjector;

public interface AccountChatInjector extends AndroidInjector<AccountsDialogFragment> {

    interface AccountChatInjectorFactory extends AndroidInjector.Factory<AccountsDialogFragment> {
    }
}
