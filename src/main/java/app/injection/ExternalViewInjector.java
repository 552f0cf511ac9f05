/*
 * AndroidInjector for ExternalView. The nested Factory builds it from the ExternalView instance.
 */
package app.injection;

import chat.video.ui.ExternalView;

import dagger.android.AndroidInjector;

public interface ExternalViewInjector extends AndroidInjector<ExternalView> {
    interface ExternalViewInjectorFactory extends AndroidInjector.Factory<ExternalView> {
    }
}
