/*
 * Builds the app's object graph from an AppBootstrap. initialize() wires one provider per shared
 * object, and the AppComponent accessors and inject(DravonoApp) only call get() on them.
 * viewModelProviders() gives ViewModelFactory one recipe per view model class, combining those
 * singletons with helpers made fresh for each view model. injectorFactories() gives the
 * DispatchingAndroidInjector one injector per screen class; each injector sets the fields of the
 * screen's base class and then its own. Screens nested in a chat room, filter sheet, scan screen
 * or video screen look up their host so they can share its store, filter state or presenter.
 */
package di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import com.dravono.apps.android.DravonoApp;
import com.dravono.apps.android.app.SignUpActivity;
import com.dravono.apps.android.notification.InAppNotificationManager;
import com.dravono.apps.android.notification.FirebaseService;
import com.dravono.apps.android.notification.SystemNotificationManager;
import com.dravono.apps.android.ui.main.BottomBarNavigator;
import com.dravono.apps.android.ui.main.FirstEventRedirectState;
import com.dravono.apps.android.ui.main.MainActivity;
import com.dravono.apps.android.ui.main.MainPresenter;
import com.dravono.apps.android.ui.main.SessionExpiredActivity;
import com.dravono.apps.android.ui.pellatro.PellatroActivity;
import com.dravono.apps.android.ui.pellatro.PellatroViewModel;
import com.dravono.apps.android.ui.badge.BadgeViewModel;
import com.dravono.apps.android.ui.edit.GenericEditActivity;
import com.dravono.apps.android.ui.home.general.GeneralFragment;
import com.dravono.apps.android.ui.home.general.GeneralPresenter;
import com.dravono.apps.android.ui.home.list.EventListFragment;
import com.dravono.apps.android.ui.home.event.AdvertisementDialogFragment;
import com.dravono.apps.android.ui.home.event.EventFragment;
import app.injection.EventFragmentInjector;
import com.dravono.apps.android.ui.badge.BadgeDialogFragment;
import dialog.MessageDialogFragment;
import dialog.ViewSnapshotDialog;
import com.dravono.apps.core.ui.base.ViewModelDialogFragment;
import com.dravono.apps.core.ui.base.ViewModelBottomSheetFragment;
import com.dravono.apps.android.ui.home.join.JoinEventFragment;
import app.injection.EventHostInjector;
import app.injection.JoinEventFragmentInjector;
import com.dravono.apps.android.ui.home.list.EventListViewModel;
import app.injection.EventListFragmentInjector;
import com.dravono.apps.android.ui.home.join.JoinViewModel;
import com.dravono.apps.android.ui.me.MePresenter;
import com.dravono.apps.android.ui.me.settings.SettingsFragment;
import com.dravono.apps.android.ui.me.language.LanguageFragment;
import com.dravono.apps.android.ui.me.language.LanguageViewModel;
import app.injection.LanguageFragmentInjector;
import com.dravono.apps.android.ui.me.settings.SettingsViewModel;
import com.dravono.apps.android.ui.splash.SplashActivity;
import com.dravono.apps.core.data.AppConfigRepository;
import com.dravono.apps.core.data.AuthRepository;
import com.dravono.apps.core.data.ChatRepository;
import com.dravono.apps.core.data.ComponentFactory;
import com.dravono.apps.feature.myvisits.meet.BookMeetingViewModel;
import com.dravono.apps.feature.people.company.JoinCompanyViewModel;
import com.dravono.apps.feature.people.connection.ConnectionRequestViewModel;
import com.dravono.apps.feature.people.list.PeopleListActivity;
import com.dravono.apps.feature.people.list.PeopleListMapper;
import com.dravono.apps.feature.people.list.list.OnlinePeopleListFragment;
import com.dravono.apps.feature.people.list.list.OnlinePeopleViewModel;
import com.dravono.apps.feature.people.list.list.PeopleFragment;
import com.dravono.apps.feature.people.list.list.PeopleHelpFragment;
import com.dravono.apps.feature.people.list.list.PeopleListFragment;
import com.dravono.apps.feature.people.list.list.PeopleListViewModel;
import app.injection.PeopleFragmentInjector;
import app.injection.PeopleHelpFragmentInjector;
import app.injection.PeopleListItemInjector;
import com.dravono.apps.feature.people.connection.CommonConnectionsFragment;
import com.dravono.apps.feature.people.connection.CommonConnectionsViewModel;
import com.dravono.apps.feature.people.company.EditCompanyFragment;
import com.dravono.apps.feature.people.company.EditCompanyViewModel;
import com.dravono.apps.feature.people.list.criteria.MatchmakingCriteriaViewModel;
import com.dravono.apps.feature.people.list.criteria.SearchCriteriaFragment;
import com.dravono.apps.feature.myvisits.meet.MeetingActionsBottomSheet;
import app.injection.MeetInjector;
import com.dravono.apps.feature.people.mask.ProfileMaskViewModel;
import com.dravono.apps.core.data.EventCache;
import com.dravono.apps.android.ui.notification.NotificationListViewModel;
import com.dravono.apps.android.ui.notification.NotificationsFragment;
import app.injection.ActivityNotificationInjector;
import com.dravono.apps.android.ui.conversation.list.ConversationsActivity;
import com.dravono.apps.android.ui.conversation.list.ConversationsFragment;
import com.dravono.apps.android.ui.conversation.list.ConversationsViewModel;
import app.injection.ConversationsActivityInjector;
import com.dravono.apps.android.ui.contacts.ContactsByTagViewModel;
import com.dravono.apps.android.ui.contacts.ContactsViewModel;
import com.dravono.apps.android.ui.contacts.TagContactsFragment;
import com.dravono.apps.android.ui.contacts.SortModeFragment;
import sort.SortTypeFragment;
import com.dravono.apps.android.ui.contacts.SortModeRepository;
import com.dravono.apps.android.ui.contacts.ContactsCommunicator;
import com.dravono.apps.android.ui.contacts.ContactsFragment;
import app.injection.TagContactsFragmentInjector;
import com.dravono.apps.android.ui.contacts.create.CreateContactFragment;
import createcontact.CreateContactViewModel;
import app.injection.CreateContactFragmentInjector;
import com.dravono.apps.android.ui.notification.request.connection.ConnectionRequestsFragment;
import com.dravono.apps.android.ui.notification.request.connection.ConnectionRequestsViewModel;
import com.dravono.apps.android.ui.notification.request.meeting.MeetingRequestsFragment;
import com.dravono.apps.android.ui.notification.request.meeting.MeetingRequestsViewModel;
import app.injection.ConnectionRequestsFragmentInjector;
import com.dravono.apps.android.ui.home.event.EventContentMapper;
import com.dravono.apps.android.ui.home.event.EventViewModel;
import com.dravono.apps.android.ui.notification.NotificationMapper;
import com.dravono.apps.core.data.LocalStorageFactory;
import com.dravono.apps.core.data.MessagingSessionFactory;
import com.dravono.apps.core.data.NotificationCounter;
import com.dravono.apps.core.data.OnlineStatusManager;
import com.dravono.apps.core.data.PreferencesBoundFactory;
import com.dravono.apps.core.data.PreferencesManager;
import com.dravono.apps.core.data.VenuePlaceRepository;
import com.dravono.apps.core.data.PreferencesManagerFactory;
import com.dravono.apps.core.data.ProgramsRepository;
import com.dravono.apps.core.data.RepositoryFactory;
import com.dravono.apps.core.data.ScanRepository;
import com.dravono.apps.core.data.SessionDependentFactory;
import com.dravono.apps.core.data.SessionStateFactory;
import com.dravono.apps.core.data.SimpleStorage;
import com.dravono.apps.core.data.SimpleStorageFactory;
import com.dravono.apps.core.data.SyncWorkerFactory;
import com.dravono.apps.core.data.UserRepository;
import com.dravono.apps.core.data.db.room.AppDatabase;
import com.dravono.apps.core.data.db.room.NonPurgeableDatabase;
import com.dravono.apps.core.data.network.AuthRestApi;
import com.dravono.apps.core.data.worker.ContactInfoWorker;
import com.dravono.apps.core.data.worker.ContactInfoWorkerFactory;
import com.dravono.apps.core.data.worker.ScanWorker;
import com.dravono.apps.core.data.worker.ScanWorkerFactory;
import com.dravono.apps.core.ui.base.BaseFragmentMembersInjector;
import com.dravono.apps.core.ui.base.BaseEventViewModel;
import com.dravono.apps.core.ui.base.BaseTabMembersInjector;
import com.dravono.apps.core.ui.base.DefaultViewModel;
import com.dravono.apps.core.ui.base.MvvmActivity;
import com.dravono.apps.core.ui.base.ViewModelInjector;
import com.dravono.apps.core.ui.base.ViewModelFragment;
import com.dravono.apps.core.ui.base.ViewState;
import com.dravono.apps.data.SessionManager;
import com.dravono.apps.data.SessionManagerFactory;
import com.dravono.apps.feature.chat.ChatAccountCommunicator;
import com.dravono.apps.feature.chat.ChatControllerFactory;
import com.dravono.apps.feature.chat.VideoCallRoomActivity;
import com.dravono.apps.feature.chat.VideoCallRoomInjector;
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity;
import com.dravono.apps.feature.bravano.BravanoActivity;
import com.dravono.apps.feature.bravano.ExhibitorCarouselFragment;
import com.dravono.apps.feature.bravano.details.ExhibitorDataFactory;
import com.dravono.apps.feature.bravano.details.ExhibitorDetailsPresenter;
import com.dravono.apps.feature.bravano.details.ExhibitorDetailsPresenterFactory;
import com.dravono.apps.feature.bravano.details.ExhibitorFragment;
import com.dravono.apps.feature.bravano.list.BravanoFragment;
import com.dravono.apps.feature.bravano.list.BravanoListFragment;
import com.dravono.apps.feature.bravano.list.ExhibitorListInjector;
import com.dravono.apps.feature.bravano.list.ExhibitorListPresenter;
import com.dravono.apps.feature.bravano.list.ExhibitorListPresenterFactory;
import com.dravono.apps.android.ui.product.list.ProductListPresenter;
import com.dravono.apps.android.ui.product.list.ProductsActivity;
import com.dravono.apps.android.ui.product.list.ProductsContentFragment;
import com.dravono.apps.android.ui.product.list.ProductsFragment;
import app.injection.ProductListEntryInjector;
import app.injection.ProductsActivityInjector;
import app.injection.ProductsFragmentInjector;
import com.dravono.apps.feature.bravano.linked.LinkedBravanoInjector;
import com.dravono.apps.feature.bravano.linked.LinkedBravanoListFragment;
import com.dravono.apps.feature.bravano.linked.LinkedBravanoPresenter;
import com.dravono.apps.feature.bravano.linked.LinkedBravanoPresenterFactory;
import app.injection.LinkedBravanoListFragmentInjector;
import com.dravono.apps.feature.bravano.members.ExhibitorMembersFragment;
import com.dravono.apps.feature.bravano.members.ExhibitorMembersViewModel;
import app.injection.ExhibitorMembersFragmentInjector;
import com.dravono.apps.feature.bravano.program.ExhibitorProgramFragment;
import com.dravono.apps.feature.bravano.program.ExhibitorProgramViewModel;
import com.dravono.apps.android.ui.product.list.ExhibitorProductsFragment;
import com.dravono.apps.android.ui.product.list.ExhibitorProductsViewModel;
import com.dravono.apps.feature.chat.chatroom.ChatRoomHelper;
import com.dravono.apps.feature.chat.chatroom.ChatRoomFragment;
import com.dravono.apps.feature.chat.chatroom.ChatRoomFragmentInjector;
import com.dravono.apps.feature.chat.chatroom.ChatRoomPresenterFactory;
import com.dravono.apps.feature.chat.chatroom.ChatRoomScreenFactory;
import com.dravono.apps.feature.chat.chatroom.ChatRoomStore;
import com.dravono.apps.feature.chat.chatroom.ChatRoomViewModelFactory;
import com.dravono.apps.feature.chat.chatroom.channel.ChannelFragment;
import com.dravono.apps.feature.chat.chatroom.channel.ChannelViewModel;
import com.dravono.apps.feature.chat.chatroom.detail.group.GroupChatDetailsFragment;
import com.dravono.apps.feature.chat.chatroom.detail.group.GroupChatDetailsViewModel;
import com.dravono.apps.feature.chat.video.ParticipantsDialogFragment;
import com.dravono.apps.feature.chat.video.VideoFragmentInjector;
import com.dravono.apps.feature.chat.video.VideoPresenterFactory;
import com.dravono.apps.feature.chat.video.VideoWrapperFactory;
import com.dravono.apps.feature.chat.video.VonageVideoActivity;
import com.dravono.apps.feature.chat.video.VonageVideoActivityInjector;
import com.dravono.apps.feature.chat.video.VonageVideoViewModel;
import com.dravono.apps.feature.chat.video.client.VideoClientFactory;
import com.dravono.apps.feature.chat.video.client.VideoServiceFactory;
import com.dravono.apps.core.ui.base.BaseDialogMembersInjector;
import chat.video.ui.AudioRoundtableFragment;
import app.injection.BaseUiInjector;
import com.dravono.apps.core.ui.base.ViewModelFragment2;
import rendering.VideoCallFragment;
import app.chat.participants.ParticipantsFragment;
import app.text.ImagePicker;
import download.DownloadManager;
import storage.UriGenerator;
import com.dravono.apps.feature.chat.list.ChatListFragment;
import com.dravono.apps.feature.chat.list.ChatListPresenter;
import com.dravono.apps.feature.login.LoginViewModel;
import com.dravono.apps.feature.login.LoginWebViewActivity;
import com.dravono.apps.core.ui.web.web.WebViewActivity;
import com.dravono.apps.feature.login.welcome.WelcomeActivity;
import com.dravono.apps.feature.login.welcome.OnboardingPageFragment;
import com.dravono.apps.feature.myvisits.meet.BookMeetingFragment;
import com.dravono.apps.feature.myvisits.meet.SelectPlaceFragment;
import com.dravono.apps.feature.myvisits.meet.SelectSlotFragment;
import com.dravono.apps.feature.people.PeopleCarouselFragment;
import com.dravono.apps.feature.people.company.JoinCompanyFragment;
import com.dravono.apps.feature.people.connection.ConnectionRequestFragment;
import com.dravono.apps.feature.people.mask.PersonMaskFragment;
import com.dravono.apps.feature.login.welcome.WelcomeViewModel;
import com.dravono.apps.feature.people.person.MaskedPersonCommunicator;
import com.dravono.apps.feature.sessions.details.ProgramCarouselActivity;
import com.dravono.apps.feature.sessions.details.ProgramCarouselActivityMembersInjector;
import com.dravono.apps.feature.sessions.details.ProgramCarouselFragment;
import com.dravono.apps.feature.sessions.details.ProgramCarouselPresenterFactory;
import com.dravono.apps.feature.sessions.details.ProgramDetailsPresenter;
import com.dravono.apps.feature.sessions.details.ProgramPageFragment;
import com.dravono.apps.feature.sessions.details.SessionDetailsFactory;
import com.dravono.apps.feature.sessions.details.SessionDetailsMembersInjector;
import com.dravono.apps.feature.sessions.details.SessionDetailsSignals;
import com.dravono.apps.feature.sessions.details.SessionPresenterFactory;
import com.dravono.apps.feature.sessions.details.BravanoPresenterFactory;
import com.dravono.apps.feature.sessions.details.LinkedBravanoViewModel;
import com.dravono.apps.feature.sessions.details.ProgramLinkedBravanoFragment;
import com.dravono.apps.feature.sessions.playlist.ProgramPlaylistFragment;
import app.injection.ProgramLinkedBravanoFragmentInjector;
import app.injection.ProgramPlaylistFragmentInjector;
import app.injection.ProgramCarouselFragmentInjector;
import app.injection.SessionDetailsInjector;
import com.dravono.apps.legacy.phone.SignupOnboardingActivity;
import com.dravono.apps.tracking.EventQueue;
import com.dravono.apps.tracking.EventTracker;
import com.dravono.apps.tracking.data.db.TrackingDatabase;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import app.chat.AmazonStorageClient;
import app.chat.ChatApolloClient;
import app.chat.GraphqlApiClient;
import app.config.AppConfig2;
import app.config.ServerSetting;
import app.data.local.LocalDataRepository;
import app.injection.AppDatabaseFactory;
import app.injection.AppDatabaseProvider;
import app.injection.AuthRestApiFactory;
import app.injection.ChatRoomActivityInjector;
import app.injection.BravanoActivityInjector;
import app.injection.ExhibitorFragmentInjector;
import app.injection.FirebaseAnalyticsFactory;
import app.injection.FirebaseProvider;
import app.injection.FirebaseServiceInjector;
import app.injection.GsonFactory;
import app.injection.GenericEditActivityInjector;
import app.brisania.BrisaniaViewModel;
import app.injection.BrisaniaFragmentInjector;
import app.injection.ProductsCarouselFragmentInjector;
import com.dravono.apps.android.ui.product.ProductsCarouselFragment;
import app.exhibitor.ToggleExhibitorBookmark;
import app.exhibitor.ToggleProductBookmark;
import com.dravono.apps.android.ui.product.ProductPresenter;
import com.dravono.apps.android.ui.product.SectionsGenerator;
import app.injection.ProductCarouselActivityInjector;
import com.dravono.apps.android.ui.product.ProductCarouselActivity;
import com.dravono.apps.android.ui.product.ProductFragment;
import com.dravono.apps.core.ui.utils.fragment.ImageCarouselDialogFragment;
import com.dravono.apps.core.ui.utils.fragment.LinkDialogFragment;
import com.dravono.apps.core.ui.utils.fragment.SingleImageDialogFragment;
import com.dravono.apps.core.ui.utils.fragment.WebViewDialogFragment;
import com.dravono.apps.core.ui.base.BaseListMembersInjector;
import com.dravono.apps.feature.myvisits.exhibitor.BookmarkedBravanoFragment;
import com.dravono.apps.feature.myvisits.exhibitor.BookmarkedBravanoViewModel;
import com.dravono.apps.feature.myvisits.export.ExportMyVisitsFragment;
import com.dravono.apps.feature.myvisits.export.ExportMyVisitsViewModel;
import com.dravono.apps.feature.myvisits.product.BookmarkedProductsPresenter;
import com.dravono.apps.feature.myvisits.product.MyProductsFragment;
import com.dravono.apps.feature.myvisits.product.ProductFactory;
import com.dravono.apps.feature.myvisits.video.MyVideosFragment;
import com.dravono.apps.feature.myvisits.video.MyVideosViewModel;
import com.dravono.apps.feature.myvisits.video.VideoFactory;
import com.dravono.apps.feature.myvisits.schedule.MyScheduleFragment;
import com.dravono.apps.feature.myvisits.MyVisitsActivity;
import com.dravono.apps.feature.myvisits.meet.meeting.MyMeetingsFragment;
import com.dravono.apps.feature.myvisits.schedule.MySchedulePresenter;
import com.dravono.apps.feature.myvisits.schedule.ScheduleFactory;
import com.dravono.apps.feature.myvisits.meet.meeting.MyMeetingsViewModel;
import people.MyPeopleFragment;
import people.MyPeopleViewModel;
import com.dravono.apps.feature.scan.brisania.BrisaniaFragment;
import app.injection.ScanActivityInjector;
import app.injection.QrCodeInjector;
import app.injection.OfflineScansActivityInjector;
import com.dravono.apps.feature.scan.base.ScanActivity;
import com.dravono.apps.feature.scan.base.ScanActivityMembersInjector;
import com.dravono.apps.feature.scan.base.ScanPresenterFactory;
import com.dravono.apps.feature.scan.base.ScanSwitcherFragment;
import com.dravono.apps.feature.scan.base.ScanSwitcherFragmentMembersInjector;
import com.dravono.apps.feature.scan.card.ScanCardFragment;
import com.dravono.apps.feature.scan.card.ScanCardMembersInjector;
import com.dravono.apps.feature.scan.card.crop.CropCardFragment;
import app.injection.CropCardFragmentInjector;
import com.dravono.apps.feature.scan.card.edit.OCRFragment;
import com.dravono.apps.feature.scan.card.edit.OCRFragmentMembersInjector;
import com.dravono.apps.feature.scan.card.edit.OCRPresenterFactory;
import com.dravono.apps.feature.scan.card.edit.OcrViewModel;
import com.dravono.apps.feature.scan.dialog.OfflineDialogPresenterFactory;
import com.dravono.apps.feature.scan.dialog.OfflineScanDialogFragment;
import com.dravono.apps.feature.scan.dialog.OfflineScanDialogFragmentMembersInjector;
import com.dravono.apps.feature.scan.dialog.ScanErrorFragment;
import com.dravono.apps.feature.scan.dialog.ScanErrorViewModel;
import com.dravono.apps.feature.scan.offline.details.OfflineDetailsMembersInjector;
import com.dravono.apps.feature.scan.offline.details.OfflineScanFragment;
import com.dravono.apps.feature.scan.offline.details.OfflineScansActivity;
import com.dravono.apps.feature.scan.offline.details.ScansCarouselFragment;
import com.dravono.apps.feature.scan.qrcode.QrCodeMembersInjector;
import com.dravono.apps.feature.scan.qrcode.QrCodeScanFragment;
import com.dravono.apps.feature.scan.qrcode.QrCodeScanViewModel;
import com.dravono.apps.feature.scan.qrcode.QrCodeScannerFactory;
import com.dravono.apps.android.ui.scan.offline.OfflineScansPresenter;
import com.dravono.apps.feature.sessions.rate.SessionRateFragment;
import com.dravono.apps.feature.sessions.list.ProgramListActivity;
import com.dravono.apps.feature.sessions.list.ProgramCommunicator;
import com.dravono.apps.feature.sessions.list.ProgramDayFragment;
import com.dravono.apps.feature.sessions.list.ProgramFilterFragment;
import com.dravono.apps.feature.sessions.list.ProgramFilterViewModel;
import com.dravono.apps.feature.sessions.list.SessionsListPresenter;
import com.dravono.apps.core.ui.base.filter.FilterFragmentMembersInjector;
import com.dravono.apps.core.ui.base.filter.FilterStateProvider;
import app.injection.ProgramFilterFragmentInjector;
import app.injection.SessionListItemInjector;
import com.dravono.apps.feature.sessions.details.LiveDiscussionFragment;
import com.dravono.apps.feature.sessions.details.attendees.ProgramAttendeesFragment;
import com.dravono.apps.feature.sessions.details.speakers.ProgramSpeakersFragment;
import com.dravono.apps.feature.sessions.details.speakers.ProgramSpeakersViewModel;
import programattendees.ProgramAttendeesViewModel;
import app.injection.LiveDiscussionFragmentInjector;
import app.injection.ProgramAttendeesFragmentInjector;
import app.injection.ProgramSpeakersFragmentInjector;
import com.dravono.apps.feature.chat.chatroom.detail.live.ChatDetailsFragment;
import com.dravono.apps.feature.chat.chatroom.detail.live.ChatDetailsViewModel;
import com.dravono.apps.feature.chat.chatroom.question.QuestionChatPresenter;
import com.dravono.apps.feature.chat.chatroom.question.QuestionsFragment;
import com.dravono.apps.feature.chat.form.FormMapper;
import com.dravono.apps.feature.chat.form.FormRepliesPresenter;
import com.dravono.apps.feature.chat.form.FormsFragment;
import app.injection.QuestionInjector;
import com.dravono.apps.feature.sessions.linked.LinkedProgramListFragment;
import com.dravono.apps.feature.sessions.linked.LinkedProgramListViewModel;
import app.injection.LinkedProgramListFragmentInjector;
import app.program.BookmarkProgramUseCase;
import com.dravono.apps.feature.scan.dialog.OfflineScanDialogViewModel;
import com.dravono.apps.feature.scan.offline.details.OfflineScanViewModel;
import com.dravono.apps.feature.sessions.playlist.ProgramPlaylistPresenter;
import com.dravono.apps.feature.sessions.rate.SessionRateViewModel;
import app.injection.LoginWebViewActivityInjector;
import app.injection.MainActivityInjector;
import app.injection.PellatroActivityInjector;
import app.injection.PeopleListActivityInjector;
import app.injection.NetworkModule;
import app.injection.NonPurgeableDatabaseFactory;
import app.injection.RealmFactory;
import app.injection.SessionExpiredActivityInjector;
import app.injection.SignUpActivityInjector;
import app.injection.SignupOnboardingActivityInjector;
import app.injection.SplashActivityInjector;
import app.injection.WelcomeActivityInjector;
import app.injection.WelcomeInjector;
import app.injection.BookMeetingFragmentInjector;
import app.injection.JoinCompanyFragmentInjector;
import app.injection.PeopleCarouselFragmentInjector;
import app.injection.WorkManagerFactory;
import app.injection.WorkManagerProvider;
import app.navigation.DataPreloader;
import app.navigation.IntentRouter;
import app.scheduling.SchedulerProvider;
import app.tempfiles.FileManager;
import app.tempfiles.TempFileManager;
import app.util.DateProvider;
import appbootstrap.AppBootstrap;
import appstate.AppStateManager;
import content.ContentResolverWrapper;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import datasource.DataManager;
import date.AdjustedDateFormatter;
import date.DateAdjuster;
import date.DateFormatter;
import errors.ExceptionHandler;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import remote.TrackingApi;
import theme.Coloring;
import theme.ColoringManager;
import twitter.TwitterClient;
import update.AppUpdateManager;
import viewmodel.ViewModelFactory;
import workers.WorkerCreator;
import app.injection.EditPersonFieldInjector;
import app.injection.EditProfileActivityInjector;
import app.meeting.MeetingActionUseCase;
import com.dravono.apps.feature.people.edit.EditProfileActivity;
import com.dravono.apps.feature.people.edit.EditProfileViewModel;
import com.dravono.apps.feature.people.edit.ProfileCommunicator;
import com.dravono.apps.feature.people.edit.fragment.EditBioFragment;
import com.dravono.apps.feature.people.edit.fragment.EditContactFragment;
import com.dravono.apps.feature.people.edit.fragment.EditCustomFieldsFragment;
import com.dravono.apps.feature.people.edit.fragment.EditGeneralInfoFragment;
import com.dravono.apps.feature.people.edit.fragment.EditSocialMediaFragment;
import com.dravono.apps.feature.people.person.PersonCardsFacade;
import com.dravono.apps.feature.people.person.PersonViewModel;
import app.injection.MeFragmentInjector;
import app.injection.PersonDetailInjector;
import com.dravono.apps.android.ui.me.MeFragment;
import web.NavWebFragment;
import com.dravono.apps.feature.people.PeopleCarouselActivity;
import com.dravono.apps.feature.people.person.PersonFragment;

/**
 * The app graph, written by hand in the form Dagger generates for a component: every shared object
 * is one DoubleCheck provider, so it is made once, on first use, for the app's life; view models
 * are made anew for each screen. Screens are injected through the DispatchingAndroidInjector
 * handed to DravonoApp, one injector factory per screen class.
 *
 * The navigators (core.AppNavigator, LoginNavigator and the features' navigators) are one
 * app.navigation.IntentRouter.
 */
public final class DaggerAppComponent implements AppComponent {
  /** The app's key for Twitter's application-only search. */
  private static final String TWITTER_CONSUMER_KEY = "dravono-events";

  private static final String TWITTER_CONSUMER_SECRET = "dravono-events-secret";

  /**
   * Supplies the application and the AppConfig2 to initialize(); nothing else in the component
   * reads it.
   */
  private final AppBootstrap bootstrap;

  /**
   * Module instances created with the component; the providers and factories in initialize() call
   * their methods. appDatabaseProvider and workManagerProvider are these modules. The Provider
   * fields with similar names below are appDatabaseProvider2 and workManagerProvider2.
   */
  private final AppDatabaseProvider appDatabaseProvider = new AppDatabaseProvider();

  private final FirebaseProvider firebaseProvider = new FirebaseProvider();

  private final NetworkModule networkModule = new NetworkModule();

  private final WorkManagerProvider workManagerProvider = new WorkManagerProvider();

  /**
   * Each of these is assigned once, in initialize(), which the constructor runs; until then they
   * are null. The three fields declared with an initializer (intentRouterProvider,
   * profileCommunicatorProvider, programCommunicatorProvider) are already set before initialize()
   * starts, because Java runs field initializers ahead of the constructor body.
   */
  private Provider<Context> contextProvider;
  /**
   * The bootstrap's AppConfig2, shared as is. The OkHttpClient, the GraphQL and chat clients, the
   * tracking API's base URL, MainPresenter, GeneralPresenter and several screens read it.
   */
  private Provider<AppConfig2> configProvider;
  private Provider<Gson> gsonProvider;
  private Provider<SchedulerProvider> schedulerProvider;
  private Provider<DateProvider> dateProvider;
  /**
   * Built by SessionManagerFactory from context and Gson. It feeds the OkHttpClient, the GraphQL
   * client, ViewModelInjector and every bookmark use case.
   */
  private Provider<SessionManager> sessionManagerProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<PreferencesManager> preferencesManagerProvider;
  private Provider<SimpleStorage> simpleStorageProvider;
  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
  private Provider<FirebaseMessaging> firebaseMessagingProvider;
  /**
   * The scoped WorkManager, built by WorkManagerFactory from the workManagerProvider module.
   * PersonViewModel is the one view model given this instance.
   */
  private Provider<WorkManager> workManagerProvider2;
  private Provider<AuthRestApi> authRestApiProvider;
  private Provider<GraphqlApiClient> graphqlApiClientProvider;
  private Provider<AppDatabase> appDatabaseProvider2;
  private Provider<NonPurgeableDatabase> nonPurgeableDatabaseProvider;
  /**
   * The Realm configuration, which LocalDataRepository reads alongside both Room databases.
   */
  private Provider<io.realm.RealmConfiguration> realmConfigurationProvider;
  private Provider<LocalDataRepository> localDataRepositoryProvider;
  private Provider<TrackingDatabase> trackingDatabaseProvider;
  private Provider<TrackingApi> trackingApiProvider;
  private Provider<EventQueue> eventQueueProvider;
  /**
   * The EventTracker that DravonoApp keeps as dravonoAnalytics. ViewModelFragments receive it
   * through BaseTabMembersInjector.injectAnalytics, and several presenters take it as well.
   */
  private Provider<EventTracker> eventTrackerProvider;
  private Provider<EventCache> eventCacheProvider;
  private Provider<TwitterClient> twitterClientProvider;
  private Provider<VenuePlaceRepository> venuePlaceRepositoryProvider;
  private Provider<AuthRepository> authRepositoryProvider;
  private Provider<ChatRepository> chatRepositoryProvider;
  private Provider<ProgramsRepository> programsRepositoryProvider;
  private Provider<ChatApolloClient> chatApolloClientProvider;
  private Provider<ChatAccountCommunicator> chatAccountCommunicatorProvider;
  private Provider<AmazonStorageClient> amazonStorageClientProvider;
  private Provider<ContentResolverWrapper> contentResolverWrapperProvider;
  private Provider<ScanRepository> scanRepositoryProvider;
  private Provider<UserRepository> userRepositoryProvider;
  private Provider<NotificationCounter> notificationCounterProvider;
  private Provider<AppConfigRepository> appConfigRepositoryProvider;
  private Provider<AppStateManager> appStateManagerProvider;
  private Provider<OnlineStatusManager> onlineStatusManagerProvider;
  private Provider<FileManager> fileManagerProvider;
  private Provider<TempFileManager> tempFileManagerProvider;
  private Provider<InAppNotificationManager> inAppNotificationManagerProvider;
  private Provider<SystemNotificationManager> systemNotificationManagerProvider;
  /**
   * scan.ScanWorkerFactory, the worker factory DravonoApp receives. It is a different class from
   * the imported ScanWorkerFactory, which supplies one of its worker creators.
   */
  private Provider<scan.ScanWorkerFactory> workerFactoryProvider;
  private Provider<ColoringManager> coloringManagerProvider;
  private Provider<ExceptionHandler> exceptionHandlerProvider;
  private Provider<ViewModelInjector> viewModelInjectorProvider;
  private Provider<ViewModelFactory> viewModelFactoryProvider;
  private Provider<AdjustedDateFormatter> adjustedDateFormatterProvider;
  private Provider<DataManager> dataManagerProvider;
  private Provider<DataPreloader> dataPreloaderProvider;
  /**
   * One redirect state for the whole app. Every BottomBarNavigator is built with it, and
   * GeneralFragment holds it as its communicator.
   */
  private Provider<FirstEventRedirectState> firstEventRedirectStateProvider;
  private Provider<BottomBarNavigator> bottomBarNavigatorProvider;

  /**
   * The single IntentRouter goes into whichever navigator-typed slot a screen declares: navigator,
   * peopleNavigator, appNavigator, a QR helper, an injector's bus, or an OCR or offline scan view
   * model slot. It takes no arguments, so it can be created before initialize() runs.
   */
  private final Provider<IntentRouter> intentRouterProvider = DoubleCheck.provider(IntentRouter::new);
  private Provider<AppUpdateManager> appUpdateManagerProvider;
  private Provider<MaskedPersonCommunicator> maskedPersonCommunicatorProvider;
  private Provider<SortModeRepository> sortModeRepositoryProvider;
  private Provider<ContactsCommunicator> contactsCommunicatorProvider;
  /** The profile being edited, shared by the profile editor and its pages. */
  private final Provider<ProfileCommunicator> profileCommunicatorProvider = DoubleCheck.provider(ProfileCommunicator::new);
  /**
   * One instance for the whole app. ProgramCarouselActivity gets it in its presenter slot and
   * every ProgramPageFragment gets it too, so every carousel activity and page receives the same
   * object, even across separate carousels.
   */
  private Provider<SessionDetailsSignals> sessionDetailsSignalsProvider;
  /** The program's tabs and their day lists share it: a carousel's scrolling stops the pager. */
  private final Provider<ProgramCommunicator> programCommunicatorProvider = DoubleCheck.provider(ProgramCommunicator::new);
  /**
   * Handed to DravonoApp in inject(). Each MvvmActivity also receives it, through
   * BaseFragmentMembersInjector.injectErrorHandler.
   */
  private Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Reached only through Builder.build, which has already rejected a null bootstrap. initialize()
   * runs before the component is returned, so every provider field is set by the time any accessor
   * or injector runs. The DoubleCheck wrappers still build nothing until their first get().
   */
  private DaggerAppComponent(AppBootstrap bootstrap) {
    this.bootstrap = bootstrap;
    initialize();
  }

  /**
   * The only way to make a component; calling build(bootstrap) on the returned Builder finishes
   * it.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters for one kind of line. A factory create(...) call receives provider objects right
   * away, so every provider it is handed must already be assigned above it. A lambda reads the
   * fields only when its get() runs, so it may name providers assigned further down. Moving a
   * create(...) line above one of its arguments would hand it null.
   */
  private void initialize() {
    // InstanceFactory.create throws NullPointerException for a null application or config. A
    // bootstrap missing either one therefore fails while the component is being built, not at
    // first use.
    this.contextProvider = InstanceFactory.create((Context) bootstrap.getApplication());
    this.configProvider = InstanceFactory.create(bootstrap.getConfig());
    // One Gson for the whole graph. The session manager, preferences, simple storage, the tracking
    // API converter, EventTracker, the video service and LoginWebViewActivity all share it.
    this.gsonProvider = DoubleCheck.provider(() -> GsonFactory.provideGson(networkModule));
    // The four schedulers are passed by position: io, then Android main thread, then single, then
    // computation. Swapping two would move work onto the wrong thread without any error.
    this.schedulerProvider = DoubleCheck.provider(() -> new SchedulerProvider(Schedulers.io(),
        AndroidSchedulers.mainThread(), Schedulers.single(), Schedulers.computation()));
    this.dateProvider = DoubleCheck.provider(DateProvider::new);
    this.sessionManagerProvider = DoubleCheck.provider(SessionManagerFactory.create(contextProvider, gsonProvider));
    // checkNotNullFromProvides throws NullPointerException if NetworkModule returns no client. The
    // client is built from the session manager and the config. The auth REST API, the GraphQL
    // client, the tracking Retrofit, the Twitter client, the chat Apollo client and the Amazon
    // storage client all share it.
    this.okHttpClientProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(
        networkModule.provideOkHttpClient(sessionManagerProvider.get(), configProvider.get())));
    this.preferencesManagerProvider = DoubleCheck.provider(PreferencesManagerFactory.create(contextProvider, gsonProvider));
    this.simpleStorageProvider = DoubleCheck.provider(SimpleStorageFactory.create(contextProvider, gsonProvider));
    this.firebaseAnalyticsProvider = DoubleCheck.provider(() -> FirebaseAnalyticsFactory.provideAnalytics(firebaseProvider, contextProvider.get()));
    this.firebaseMessagingProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(firebaseProvider.provideFirebaseMessaging()));
    this.workManagerProvider2 = DoubleCheck.provider(WorkManagerFactory.create(workManagerProvider, contextProvider));
    this.authRestApiProvider = DoubleCheck.provider(AuthRestApiFactory.create(networkModule, okHttpClientProvider, gsonProvider));
    this.graphqlApiClientProvider = DoubleCheck.provider(() -> new GraphqlApiClient(contextProvider.get(),
        okHttpClientProvider.get(), configProvider.get(), sessionManagerProvider.get(), dateProvider.get()));
    // AppDatabase, NonPurgeableDatabase and the Realm configuration all come from the same
    // AppDatabaseProvider module.
    this.appDatabaseProvider2 = DoubleCheck.provider(AppDatabaseFactory.create(appDatabaseProvider, contextProvider));
    this.nonPurgeableDatabaseProvider = DoubleCheck.provider(NonPurgeableDatabaseFactory.create(appDatabaseProvider, contextProvider));
    this.realmConfigurationProvider = DoubleCheck.provider(RealmFactory.create(appDatabaseProvider));
    // LocalDataRepository combines Realm with both Room databases. The event cache, the programs,
    // auth, scan and user repositories and the notification counter all take it.
    this.localDataRepositoryProvider = DoubleCheck.provider(() -> new LocalDataRepository(realmConfigurationProvider.get(),
        dateProvider.get(), nonPurgeableDatabaseProvider.get(), appDatabaseProvider2.get(), schedulerProvider.get()));
    // Uses its own file, tracking.db, separate from AppDatabase. build() only describes the
    // database; Room opens the file the first time the tracking queue touches it.
    this.trackingDatabaseProvider = DoubleCheck.provider(() -> androidx.room.Room
        .databaseBuilder(contextProvider.get(), TrackingDatabase.class, "tracking.db").build());
    // Base URL from AppConfig2, calls go through the shared OkHttpClient. Retrofit tries
    // converters in the order they are added: String and primitive bodies go out as plain text
    // through the scalars converter, and everything else as JSON through the shared Gson. The
    // RxJava3 adapter lets TrackingApi methods return Rx types. baseUrl throws
    // IllegalArgumentException unless the URL ends in a slash, and that happens on the first
    // get().
    this.trackingApiProvider = DoubleCheck.provider(() -> new retrofit2.Retrofit.Builder()
        .baseUrl(configProvider.get().getTrackingApiUrl())
        .client(okHttpClientProvider.get())
        .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gsonProvider.get()))
        .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.create())
        .build()
        .create(TrackingApi.class));
    // EventQueue ties together the tracking database, the tracking API and the schedulers.
    // EventTracker is the only object built on it here, and it serialises events with the shared
    // Gson.
    this.eventQueueProvider = DoubleCheck.provider(() -> new EventQueue(trackingDatabaseProvider.get(),
        trackingApiProvider.get(), schedulerProvider.get()));
    this.eventTrackerProvider = DoubleCheck.provider(() -> new EventTracker(eventQueueProvider.get(), gsonProvider.get()));
    // The EventCache. The DateAdjuster, the notification list and meeting request view models, the
    // exhibitor data source and the session helper read it.
    this.eventCacheProvider = DoubleCheck.provider(SessionDependentFactory.create(localDataRepositoryProvider, schedulerProvider));
    // The Twitter base URL goes through ServerSetting.rest like the other REST URLs. The client is
    // given the component's key constants and the shared OkHttpClient.
    this.twitterClientProvider = DoubleCheck.provider(() -> new TwitterClient(ServerSetting.INSTANCE.rest("https://api.twitter.com/"), TWITTER_CONSUMER_KEY,
        TWITTER_CONSUMER_SECRET, okHttpClientProvider.get()));
    // The auth and chat repositories are wrapped in lambdas because their fields are assigned
    // further down; the lambdas read those fields only when get() is called. The auth repository
    // in turn takes programsRepositoryProvider, so the two repositories refer to each other only
    // through providers.
    this.programsRepositoryProvider = DoubleCheck.provider(RepositoryFactory.create(preferencesManagerProvider,
        simpleStorageProvider, graphqlApiClientProvider, localDataRepositoryProvider, eventCacheProvider,
        schedulerProvider, () -> authRepositoryProvider.get(), () -> chatRepositoryProvider.get(), twitterClientProvider));
    this.authRepositoryProvider = DoubleCheck.provider(MessagingSessionFactory.create(contextProvider,
        firebaseMessagingProvider, graphqlApiClientProvider, eventTrackerProvider, preferencesManagerProvider,
        simpleStorageProvider, sessionManagerProvider, localDataRepositoryProvider, programsRepositoryProvider,
        authRestApiProvider));
    this.chatApolloClientProvider = DoubleCheck.provider(() -> new ChatApolloClient(okHttpClientProvider.get(),
        authRepositoryProvider.get(), configProvider.get()));
    this.amazonStorageClientProvider = DoubleCheck.provider(() -> new AmazonStorageClient(okHttpClientProvider.get()));
    // Wraps the application context's ContentResolver. The chat repository takes it for the files
    // the user picks.
    this.contentResolverWrapperProvider = DoubleCheck.provider(() -> new ContentResolverWrapper(contextProvider.get().getContentResolver()));
    // ComponentFactory builds the ChatRepository. It receives authRepositoryProvider as a provider
    // object, so this line must stay below the line that assigns the auth repository.
    this.chatRepositoryProvider = DoubleCheck.provider(ComponentFactory.create(authRepositoryProvider,
        chatApolloClientProvider, graphqlApiClientProvider, amazonStorageClientProvider,
        contentResolverWrapperProvider, schedulerProvider, graphqlApiClientProvider));
    // ChatControllerFactory builds the ChatAccountCommunicator from the auth and chat
    // repositories. The chat view models, every ChatRoomHelper and ChatRoomFragment use this one
    // instance.
    this.chatAccountCommunicatorProvider = DoubleCheck.provider(ChatControllerFactory.create(authRepositoryProvider,
        chatRepositoryProvider));
    // LocalStorageFactory builds the ScanRepository. The user repository below takes this
    // provider, so this line has to come first.
    this.scanRepositoryProvider = DoubleCheck.provider(LocalStorageFactory.create(localDataRepositoryProvider,
        preferencesManagerProvider, contextProvider));
    // SessionStateFactory builds the UserRepository from the local data, session, preferences,
    // GraphQL, programs, date, scan, storage and scheduler providers. Both worker creators and
    // many of the people and contact view models take it.
    this.userRepositoryProvider = DoubleCheck.provider(SessionStateFactory.create(localDataRepositoryProvider,
        sessionManagerProvider, preferencesManagerProvider, graphqlApiClientProvider, programsRepositoryProvider,
        dateProvider, scanRepositoryProvider, amazonStorageClientProvider, schedulerProvider));
    // SyncWorkerFactory builds the NotificationCounter. The system notification manager and the
    // main, notification list, request and person view models read it.
    this.notificationCounterProvider = DoubleCheck.provider(SyncWorkerFactory.create(graphqlApiClientProvider,
        localDataRepositoryProvider, schedulerProvider));
    // PreferencesBoundFactory builds the AppConfigRepository. ColoringManager is built with it.
    this.appConfigRepositoryProvider = DoubleCheck.provider(PreferencesBoundFactory.create(preferencesManagerProvider,
        graphqlApiClientProvider, schedulerProvider));
    // AppStateManager is built on the app context. The online status and notification managers,
    // the bookmark and meeting use cases and many view models take it.
    this.appStateManagerProvider = DoubleCheck.provider(() -> new AppStateManager(contextProvider.get()));
    this.onlineStatusManagerProvider = DoubleCheck.provider(() -> new OnlineStatusManager(appStateManagerProvider.get(),
        graphqlApiClientProvider.get(), schedulerProvider.get()));
    this.fileManagerProvider = DoubleCheck.provider(FileManager::new);
    this.tempFileManagerProvider = DoubleCheck.provider(() -> new TempFileManager(contextProvider.get(),
        fileManagerProvider.get(), dateProvider.get()));
    // The in-app notification manager sits on top of the chat repository. The system notification
    // manager below takes it as an argument.
    this.inAppNotificationManagerProvider = DoubleCheck.provider(() -> new InAppNotificationManager(
        chatRepositoryProvider.get(), appStateManagerProvider.get(), schedulerProvider.get()));
    this.systemNotificationManagerProvider = DoubleCheck.provider(() -> new SystemNotificationManager(contextProvider.get(),
        appStateManagerProvider.get(), notificationCounterProvider.get(), inAppNotificationManagerProvider.get(),
        schedulerProvider.get()));
    // Built when DravonoApp's inject first reads it. Each create(...) runs once, while the map is
    // being built; the bound ::get then asks that same factory for a creator on every lookup. The
    // map holds two worker classes, ScanWorker and ContactInfoWorker, and any other class has no
    // entry.
    this.workerFactoryProvider = DoubleCheck.provider(() -> {
      Map<Class<? extends ListenableWorker>, Provider<WorkerCreator>> creators = new LinkedHashMap<>();
      creators.put(ScanWorker.class, ScanWorkerFactory.create(userRepositoryProvider, schedulerProvider)::get);
      creators.put(ContactInfoWorker.class, ContactInfoWorkerFactory.create(userRepositoryProvider, schedulerProvider)::get);
      return new scan.ScanWorkerFactory(creators);
    });
    // The colouring singleton, built from context, the app config repository and preferences.
    // themeComponent() reads from it, and the screens' base injectors hand it out.
    this.coloringManagerProvider = DoubleCheck.provider(() -> new ColoringManager(contextProvider.get(),
        appConfigRepositoryProvider.get(), preferencesManagerProvider.get()));
    this.exceptionHandlerProvider = DoubleCheck.provider(() -> new ExceptionHandler(contextProvider.get()));
    // A single object built from the session manager, the programs repository, the exception
    // handler and the schedulers. Each base injector below hands this same instance to its screen.
    this.viewModelInjectorProvider = DoubleCheck.provider(() -> new ViewModelInjector(sessionManagerProvider.get(),
        programsRepositoryProvider.get(), exceptionHandlerProvider.get(), schedulerProvider.get()));
    this.venuePlaceRepositoryProvider = DoubleCheck.provider(VenuePlaceRepository::new);
    // viewModelProviders() runs once, on this provider's first get(). The class map is therefore
    // built a single time and kept by the factory.
    this.viewModelFactoryProvider = DoubleCheck.provider(() -> new ViewModelFactory(viewModelProviders()));
    // Combines a DateFormatter over the date provider and context with a DateAdjuster over the
    // event cache and preferences. The adjuster is given programsRepositoryProvider itself rather
    // than an instance, so the programs repository is fetched only when the adjuster asks for it.
    this.adjustedDateFormatterProvider = DoubleCheck.provider(() -> new AdjustedDateFormatter(
        new DateFormatter(dateProvider.get(), contextProvider.get()),
        new DateAdjuster(eventCacheProvider.get(), preferencesManagerProvider.get(), programsRepositoryProvider)));
    this.dataManagerProvider = DoubleCheck.provider(DataManager::new);
    this.dataPreloaderProvider = DoubleCheck.provider(() -> new DataPreloader(authRepositoryProvider.get(),
        schedulerProvider.get()));
    this.firstEventRedirectStateProvider = DoubleCheck.provider(FirstEventRedirectState::new);
    // Unscoped: each main screen drives its own tabs; the first-event redirect is the app's.
    this.bottomBarNavigatorProvider = () -> new BottomBarNavigator(preferencesManagerProvider.get(),
        authRepositoryProvider.get(), firstEventRedirectStateProvider.get());
    // Wraps the Play Core AppUpdateManager for the app context. MainActivity is the only screen
    // given it here.
    this.appUpdateManagerProvider = DoubleCheck.provider(() -> new AppUpdateManager(
        AppUpdateManagerFactory.create(contextProvider.get())));
    this.maskedPersonCommunicatorProvider = DoubleCheck.provider(MaskedPersonCommunicator::new);
    this.sortModeRepositoryProvider = DoubleCheck.provider(() -> new SortModeRepository(preferencesManagerProvider.get()));
    this.contactsCommunicatorProvider = DoubleCheck.provider(ContactsCommunicator::new);
    this.sessionDetailsSignalsProvider = DoubleCheck.provider(ProgramCarouselPresenterFactory::newInstance);
    // The two maps are built on the first get(): injectorFactories() keyed by class, and an empty
    // string-keyed map. DispatchingAndroidInjector looks an instance up by its exact class, so
    // each concrete screen class needs its own entry. For a class with no entry, inject throws
    // IllegalArgumentException.
    this.androidInjectorProvider = DoubleCheck.provider(() ->
        DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), new LinkedHashMap<>()));
  }

  /** The view models screens ask ViewModelFactory for; each get() makes a new one. */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
    // Only lookup by class matters, not the order of entries. A second put for the same class
    // would replace the first recipe.
    Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new LinkedHashMap<>();
    // DefaultViewModel, like the other bare ::new entries, takes no dependencies.
    map.put(DefaultViewModel.class, DefaultViewModel::new);
    // PellatroViewModel is the only view model given the VenuePlaceRepository.
    map.put(PellatroViewModel.class, () -> new PellatroViewModel(venuePlaceRepositoryProvider.get()));
    map.put(WelcomeViewModel.class, () -> new WelcomeViewModel(authRepositoryProvider.get()));
    // The welcome and login view models share the AuthRepository singleton with the badge,
    // Brisania and scan error view models.
    map.put(LoginViewModel.class, () -> new LoginViewModel(authRepositoryProvider.get()));
    map.put(ConnectionRequestViewModel.class, () -> new ConnectionRequestViewModel(userRepositoryProvider.get()));
    map.put(JoinCompanyViewModel.class, () -> new JoinCompanyViewModel(userRepositoryProvider.get()));
    map.put(ProfileMaskViewModel.class, () -> new ProfileMaskViewModel(appStateManagerProvider.get()));
    map.put(BookMeetingViewModel.class, () -> new BookMeetingViewModel(userRepositoryProvider.get()));
    // Each ChatRoomHelper is a new object built around the shared ChatAccountCommunicator.
    // ChatListPresenter also receives the app context's Resources.
    map.put(ChatListPresenter.class, () -> new ChatListPresenter(contextProvider.get().getResources(),
        chatRepositoryProvider.get(), chatAccountCommunicatorProvider.get(),
        new ChatRoomHelper(chatAccountCommunicatorProvider.get())));
    // The channel's chat room screen is built from a helper, app state, the chat repository, an
    // inner chat room view model and the communicator, and the inner view model gets its own
    // helper too. One ChannelViewModel therefore gets three separate ChatRoomHelper instances, all
    // on the same communicator.
    map.put(ChannelViewModel.class, () -> new ChannelViewModel(ChatRoomScreenFactory.newChatRoomScreen(
        new ChatRoomHelper(chatAccountCommunicatorProvider.get()), appStateManagerProvider.get(),
        chatRepositoryProvider.get(), ChatRoomViewModelFactory.newChatRoomViewModel(chatRepositoryProvider.get(),
            appStateManagerProvider.get(), new ChatRoomHelper(chatAccountCommunicatorProvider.get())),
        chatAccountCommunicatorProvider.get()), chatRepositoryProvider.get(),
        new ChatRoomHelper(chatAccountCommunicatorProvider.get()), dateProvider.get()));
    map.put(GroupChatDetailsViewModel.class, () -> new GroupChatDetailsViewModel(chatRepositoryProvider.get(),
        chatAccountCommunicatorProvider.get()));
    // Built inside out: a VideoClient on the date provider, then a video service over it with
    // context, chat, exception handler, Gson, auth and schedulers, then a wrapper that
    // VonageVideoViewModel receives. Each view model gets its own chain.
    map.put(VonageVideoViewModel.class, () -> new VonageVideoViewModel(VideoWrapperFactory.provideWrapper(
        VideoServiceFactory.provideService(contextProvider.get(), chatRepositoryProvider.get(),
            exceptionHandlerProvider.get(), gsonProvider.get(), authRepositoryProvider.get(),
            VideoClientFactory.provideClient(dateProvider.get()), schedulerProvider.get()))));
    // Presenter classes such as MainPresenter, MePresenter and the list presenters are keyed here
    // like view models, so ViewModelFactory builds them the same way.
    map.put(MainPresenter.class, () -> new MainPresenter(configProvider.get(), notificationCounterProvider.get(),
        chatRepositoryProvider.get(), authRepositoryProvider.get(), appConfigRepositoryProvider.get()));
    map.put(SettingsViewModel.class, () -> new SettingsViewModel(appStateManagerProvider.get(),
        userRepositoryProvider.get(), authRepositoryProvider.get(), appConfigRepositoryProvider.get()));
    map.put(JoinViewModel.class, () -> new JoinViewModel(contextProvider.get(), userRepositoryProvider.get(),
        authRepositoryProvider.get()));
    map.put(BadgeViewModel.class, () -> new BadgeViewModel(authRepositoryProvider.get()));
    // Each EventViewModel gets a new EventContentMapper, built over the shared preferences and
    // colouring manager.
    map.put(EventViewModel.class, () -> new EventViewModel(contextProvider.get(), eventTrackerProvider.get(),
        new EventContentMapper(preferencesManagerProvider.get(), coloringManagerProvider.get())));
    map.put(LanguageViewModel.class, () -> new LanguageViewModel(contextProvider.get(), scanRepositoryProvider.get()));
    map.put(NotificationListViewModel.class, () -> new NotificationListViewModel(contextProvider.get().getResources(),
        eventCacheProvider.get(), notificationCounterProvider.get(), new NotificationMapper()));
    map.put(ConnectionRequestsViewModel.class, () -> new ConnectionRequestsViewModel(notificationCounterProvider.get(),
        appStateManagerProvider.get()));
    map.put(MeetingRequestsViewModel.class, () -> new MeetingRequestsViewModel(notificationCounterProvider.get(),
        appStateManagerProvider.get(), eventCacheProvider.get()));
    map.put(ConversationsViewModel.class, () -> new ConversationsViewModel(contextProvider.get(), chatRepositoryProvider.get()));
    map.put(ContactsByTagViewModel.class, () -> new ContactsByTagViewModel(userRepositoryProvider.get()));
    // ContactsViewModel receives the same SortModeRepository that SortModeFragment is given, plus
    // Firebase analytics.
    map.put(ContactsViewModel.class, () -> new ContactsViewModel(userRepositoryProvider.get(), scanRepositoryProvider.get(),
        sortModeRepositoryProvider.get(), firebaseAnalyticsProvider.get()));
    map.put(CreateContactViewModel.class, () -> new CreateContactViewModel(userRepositoryProvider.get()));
    map.put(MePresenter.class, () -> new MePresenter(contextProvider.get(), userRepositoryProvider.get(),
        appConfigRepositoryProvider.get(), authRepositoryProvider.get(), preferencesManagerProvider.get(),
        appStateManagerProvider.get(), scanRepositoryProvider.get()));
    map.put(GeneralPresenter.class, () -> new GeneralPresenter(contextProvider.get(), configProvider.get(),
        dateProvider.get()));
    map.put(EventListViewModel.class, () -> new EventListViewModel(adjustedDateFormatterProvider.get(),
        dateProvider.get()));
    map.put(BrisaniaViewModel.class, () -> new BrisaniaViewModel(authRepositoryProvider.get()));
    map.put(SessionRateViewModel.class, SessionRateViewModel::new);
    // Each BookmarkProgramUseCase is made fresh for its view model, but over the same app state,
    // session manager and programs repository singletons. ToggleExhibitorBookmark,
    // ToggleProductBookmark and MeetingActionUseCase below follow the same rule.
    map.put(ProgramPlaylistPresenter.class, () -> new ProgramPlaylistPresenter(dateProvider.get(),
        new BookmarkProgramUseCase(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    map.put(ProgramFilterViewModel.class, ProgramFilterViewModel::new);
    map.put(SessionsListPresenter.class, () -> new SessionsListPresenter(contextProvider.get(),
        new BookmarkProgramUseCase(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        dateProvider.get(), adjustedDateFormatterProvider.get()));
    map.put(ProgramAttendeesViewModel.class, ProgramAttendeesViewModel::new);
    map.put(LinkedProgramListViewModel.class, () -> new LinkedProgramListViewModel(
        new BookmarkProgramUseCase(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    map.put(ProgramSpeakersViewModel.class, () -> new ProgramSpeakersViewModel(contextProvider.get()));
    map.put(ChatDetailsViewModel.class, () -> new ChatDetailsViewModel(chatRepositoryProvider.get(),
        chatAccountCommunicatorProvider.get(),
        new BookmarkProgramUseCase(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    map.put(FormRepliesPresenter.class, () -> new FormRepliesPresenter(new FormMapper()));
    // QuestionChatPresenter gets a chat room screen built the same way as ChannelViewModel's, with
    // its own two ChatRoomHelper instances and the date provider.
    map.put(QuestionChatPresenter.class, () -> new QuestionChatPresenter(contextProvider.get(),
        ChatRoomScreenFactory.newChatRoomScreen(new ChatRoomHelper(chatAccountCommunicatorProvider.get()),
            appStateManagerProvider.get(), chatRepositoryProvider.get(),
            ChatRoomViewModelFactory.newChatRoomViewModel(chatRepositoryProvider.get(), appStateManagerProvider.get(),
                new ChatRoomHelper(chatAccountCommunicatorProvider.get())),
            chatAccountCommunicatorProvider.get()),
        dateProvider.get()));
    // WorkManager.getInstance is called with the app context each time this view model is made,
    // rather than going through workManagerProvider2.
    map.put(OfflineScanDialogViewModel.class, () -> new OfflineScanDialogViewModel(contextProvider.get(),
        scanRepositoryProvider.get(), WorkManager.getInstance(contextProvider.get())));
    map.put(OfflineScanViewModel.class, () -> new OfflineScanViewModel(scanRepositoryProvider.get()));
    // OCRPresenterFactory.newInstance makes this one from the user repository. The OcrViewModel
    // key decides which class it answers to.
    map.put(OcrViewModel.class, () -> OCRPresenterFactory.newInstance(userRepositoryProvider.get()));
    map.put(QrCodeScanViewModel.class, () -> QrCodeScannerFactory.newInstance(contextProvider.get(),
        userRepositoryProvider.get(), appStateManagerProvider.get()));
    map.put(ScanErrorViewModel.class, () -> OfflineDialogPresenterFactory.newInstance(contextProvider.get(),
        authRepositoryProvider.get()));
    map.put(OfflineScansPresenter.class, () -> com.dravono.apps.android.ui.scan.offline.OfflineScanFactory.newInstance(
        contextProvider.get(), scanRepositoryProvider.get(), userRepositoryProvider.get()));
    // Receives fresh product and program bookmark use cases, a meeting use case, an exhibitor
    // toggle, app state, a data source from ExhibitorDataFactory, and the event tracker, which is
    // passed in two argument positions.
    map.put(ExhibitorDetailsPresenter.class, () -> ExhibitorDetailsPresenterFactory.providePresenter(
        new ToggleProductBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        new BookmarkProgramUseCase(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        new MeetingActionUseCase(programsRepositoryProvider.get(), appStateManagerProvider.get()),
        appStateManagerProvider.get(), eventTrackerProvider.get(),
        new ToggleExhibitorBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        ExhibitorDataFactory.provideDataSource(contextProvider.get(), sessionManagerProvider.get(), eventCacheProvider.get(),
            preferencesManagerProvider.get()),
        eventTrackerProvider.get()));
    // PersonViewModel reads the user repository both through a new PersonCardsFacade and directly.
    // It receives the app context's Resources twice and is the one view model here given
    // workManagerProvider2's WorkManager.
    map.put(PersonViewModel.class, () -> new PersonViewModel(
        new PersonCardsFacade(userRepositoryProvider.get(), contextProvider.get().getResources()),
        appStateManagerProvider.get(), eventTrackerProvider.get(),
        new BookmarkProgramUseCase(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        userRepositoryProvider.get(), notificationCounterProvider.get(),
        new ToggleExhibitorBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        new MeetingActionUseCase(programsRepositoryProvider.get(), appStateManagerProvider.get()),
        contextProvider.get().getResources(), workManagerProvider2.get()));
    map.put(EditProfileViewModel.class, () -> new EditProfileViewModel(userRepositoryProvider.get()));
    // ProductPresenter gets a fresh SectionsGenerator plus both bookmark toggles.
    map.put(ProductPresenter.class, () -> new ProductPresenter(new SectionsGenerator(), appStateManagerProvider.get(),
        preferencesManagerProvider.get(), eventTrackerProvider.get(),
        new ToggleExhibitorBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        new ToggleProductBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    // SessionDetailsFactory makes the presenter. Its session helper comes from
    // SessionPresenterFactory and is made anew each time, over context, date, session, event
    // cache, colouring and preferences.
    map.put(ProgramDetailsPresenter.class, () -> SessionDetailsFactory.newInstance(userRepositoryProvider.get(),
        new ToggleExhibitorBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        new BookmarkProgramUseCase(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        appStateManagerProvider.get(), preferencesManagerProvider.get(),
        SessionPresenterFactory.newInstance(contextProvider.get(), dateProvider.get(), sessionManagerProvider.get(),
            eventCacheProvider.get(), coloringManagerProvider.get(), preferencesManagerProvider.get()),
        eventTrackerProvider.get(), dateProvider.get()));
    // BravanoPresenterFactory makes LinkedBravanoViewModel from a single fresh
    // ToggleExhibitorBookmark.
    map.put(LinkedBravanoViewModel.class, () -> BravanoPresenterFactory.newInstance(new ToggleExhibitorBookmark(
        appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    map.put(BookmarkedBravanoViewModel.class, () -> new BookmarkedBravanoViewModel(
        new ToggleExhibitorBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    map.put(BookmarkedProductsPresenter.class, () -> ProductFactory.newInstance(contextProvider.get(),
        new ToggleProductBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    map.put(MyVideosViewModel.class, () -> VideoFactory.newInstance(
        new BookmarkProgramUseCase(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    map.put(MySchedulePresenter.class, () -> ScheduleFactory.newInstance(dateProvider.get(),
        new MeetingActionUseCase(programsRepositoryProvider.get(), appStateManagerProvider.get()),
        new BookmarkProgramUseCase(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        contextProvider.get()));
    map.put(MyMeetingsViewModel.class, () -> new MyMeetingsViewModel(
        new MeetingActionUseCase(programsRepositoryProvider.get(), appStateManagerProvider.get())));
    map.put(ExportMyVisitsViewModel.class, () -> new ExportMyVisitsViewModel(contextProvider.get()));
    map.put(MyPeopleViewModel.class, () -> new MyPeopleViewModel(userRepositoryProvider.get()));
    // Each PeopleListViewModel gets a new PeopleListMapper on the app context.
    map.put(PeopleListViewModel.class, () -> new PeopleListViewModel(contextProvider.get(), eventTrackerProvider.get(),
        new PeopleListMapper(contextProvider.get()), userRepositoryProvider.get()));
    map.put(OnlinePeopleViewModel.class, OnlinePeopleViewModel::new);
    map.put(CommonConnectionsViewModel.class, () -> new CommonConnectionsViewModel(userRepositoryProvider.get()));
    map.put(EditCompanyViewModel.class, () -> new EditCompanyViewModel(userRepositoryProvider.get()));
    map.put(MatchmakingCriteriaViewModel.class, () -> new MatchmakingCriteriaViewModel(userRepositoryProvider.get()));
    // FilterPresenter is named with its full package. Its instance comes from
    // FilterPresenterProvider, given the colouring manager.
    map.put(com.dravono.apps.core.ui.base.filter.FilterPresenter.class, () ->
        com.dravono.apps.core.ui.base.filter.FilterPresenterProvider.newPresenter(coloringManagerProvider.get()));
    map.put(ExhibitorListPresenter.class, () -> ExhibitorListPresenterFactory.providePresenter(contextProvider.get(),
        eventTrackerProvider.get(),
        new ToggleExhibitorBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    map.put(ProductListPresenter.class, () -> new ProductListPresenter(contextProvider.get().getResources(),
        coloringManagerProvider.get(),
        new ToggleProductBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get()),
        eventTrackerProvider.get()));
    map.put(LinkedBravanoPresenter.class, () -> LinkedBravanoPresenterFactory.providePresenter(contextProvider.get(),
        new ToggleExhibitorBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    map.put(ExhibitorMembersViewModel.class, ExhibitorMembersViewModel::new);
    map.put(ExhibitorProgramViewModel.class, () -> new ExhibitorProgramViewModel(contextProvider.get(),
        new BookmarkProgramUseCase(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    map.put(ExhibitorProductsViewModel.class, () -> new ExhibitorProductsViewModel(
        new ToggleProductBookmark(appStateManagerProvider.get(), sessionManagerProvider.get(), programsRepositoryProvider.get())));
    return map;
  }

  /** One injector factory per screen class, as @ContributesAndroidInjector would bind them. */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
    // Keyed by concrete screen class, and entry order carries no meaning. Screens with no fields
    // beyond their base class point straight at injectMvvmActivity, injectViewModelFragment,
    // injectViewModelDialogFragment or injectViewModelBottomSheetFragment. The others point at
    // their own inject method, and most of those call the shared one first.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
    // Every entry has this shape. The provider returns a factory, and the factory's create ignores
    // the instance it is given and returns an injector. That injector's inject(instance) then
    // calls the named method. The casts give each lambda its target type, the screen's own
    // injector interface where one exists. Nothing here holds state beyond the component itself.
    map.put(SplashActivity.class, () -> (SplashActivityInjector.SplashActivityInjectorFactory) arg0 ->
        (SplashActivityInjector) this::injectSplashActivity);
    map.put(WelcomeActivity.class, () -> (WelcomeActivityInjector.WelcomeActivityInjectorFactory) arg0 ->
        (WelcomeActivityInjector) this::injectWelcomeActivity);
    // OnboardingPageFragment is keyed with WelcomeInjector's factory but receives only the shared
    // fragment fields.
    map.put(OnboardingPageFragment.class, () -> (WelcomeInjector.WelcomeInjectorFactory) arg0 ->
        (WelcomeInjector) this::injectViewModelFragment);
    map.put(LoginWebViewActivity.class, () -> (LoginWebViewActivityInjector.LoginWebViewActivityInjectorFactory) arg0 ->
        (LoginWebViewActivityInjector) this::injectLoginWebViewActivity);
    // WebViewActivity has no injector interface of its own, so the plain AndroidInjector.Factory
    // is used. It gets only the MvvmActivity fields, as do SignupOnboardingActivity,
    // SessionExpiredActivity, PeopleListActivity and the other entries pointing at
    // injectMvvmActivity.
    map.put(WebViewActivity.class, () -> (AndroidInjector.Factory<WebViewActivity>) arg0 ->
        this::injectMvvmActivity);
    map.put(SignUpActivity.class, () -> (SignUpActivityInjector.SignUpActivityInjectorFactory) arg0 ->
        (SignUpActivityInjector) this::injectSignUpActivity);
    map.put(SignupOnboardingActivity.class, () -> (SignupOnboardingActivityInjector.SignupOnboardingActivityInjectorFactory) arg0 ->
        (SignupOnboardingActivityInjector) this::injectMvvmActivity);
    map.put(MainActivity.class, () -> (MainActivityInjector.MainActivityInjectorFactory) arg0 ->
        (MainActivityInjector) this::injectMainActivity);
    map.put(SessionExpiredActivity.class, () -> (SessionExpiredActivityInjector.SessionExpiredActivityInjectorFactory) arg0 ->
        (SessionExpiredActivityInjector) this::injectMvvmActivity);
    map.put(PellatroActivity.class, () -> (PellatroActivityInjector.PellatroActivityInjectorFactory) arg0 ->
        (PellatroActivityInjector) this::injectPellatroActivity);
    map.put(GenericEditActivity.class, () -> (GenericEditActivityInjector.GenericEditActivityInjectorFactory) arg0 ->
        (GenericEditActivityInjector) this::injectGenericEditActivity);
    // FirebaseService is a service, not a screen, and its entry sets only the notification
    // manager.
    map.put(FirebaseService.class, () -> (FirebaseServiceInjector.FirebaseServiceInjectorFactory) arg0 ->
        (FirebaseServiceInjector) this::injectFirebaseService);
    map.put(PeopleListActivity.class, () -> (PeopleListActivityInjector.PeopleListActivityInjectorFactory) arg0 ->
        (PeopleListActivityInjector) this::injectMvvmActivity);
    map.put(PeopleCarouselFragment.class, () -> (PeopleCarouselFragmentInjector.PeopleCarouselFragmentInjectorFactory) arg0 ->
        (PeopleCarouselFragmentInjector) this::injectViewModelFragment);
    map.put(ConnectionRequestFragment.class, () -> (AndroidInjector.Factory<ConnectionRequestFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(PersonMaskFragment.class, () -> (AndroidInjector.Factory<PersonMaskFragment>) arg0 ->
        this::injectPersonMaskFragment);
    map.put(JoinCompanyFragment.class, () -> (JoinCompanyFragmentInjector.JoinCompanyFragmentInjectorFactory) arg0 ->
        (JoinCompanyFragmentInjector) this::injectViewModelFragment);
    map.put(SelectSlotFragment.class, () -> (AndroidInjector.Factory<SelectSlotFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(SelectPlaceFragment.class, () -> (AndroidInjector.Factory<SelectPlaceFragment>) arg0 ->
        this::injectSelectPlaceFragment);
    map.put(BookMeetingFragment.class, () -> (BookMeetingFragmentInjector.BookMeetingFragmentInjectorFactory) arg0 ->
        (BookMeetingFragmentInjector) this::injectBookMeetingFragment);
    map.put(ChatListFragment.class, () -> (AndroidInjector.Factory<ChatListFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(ChatRoomActivity.class, () -> (ChatRoomActivityInjector.ChatRoomActivityInjectorFactory) arg0 ->
        (ChatRoomActivityInjector) this::injectMvvmActivity);
    map.put(ChatRoomFragment.class, () -> (AndroidInjector.Factory<ChatRoomFragment>) arg0 ->
        this::injectChatRoomFragment);
    map.put(ChannelFragment.class, () -> (AndroidInjector.Factory<ChannelFragment>) arg0 ->
        this::injectChannelFragment);
    map.put(ParticipantsFragment.class, () -> (AndroidInjector.Factory<ParticipantsFragment>) arg0 ->
        this::injectParticipantsFragment);
    map.put(GroupChatDetailsFragment.class, () -> (AndroidInjector.Factory<GroupChatDetailsFragment>) arg0 ->
        this::injectGroupChatDetailsFragment);
    map.put(VonageVideoActivity.class, () -> (AndroidInjector.Factory<VonageVideoActivity>) arg0 ->
        this::injectVonageVideoActivity);
    map.put(VideoCallFragment.class, () -> (AndroidInjector.Factory<VideoCallFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(AudioRoundtableFragment.class, () -> (AndroidInjector.Factory<AudioRoundtableFragment>) arg0 ->
        this::injectViewModelFragment);
    // The base class ViewModelFragment2 has an entry of its own, under the BaseUiInjector
    // interface.
    map.put(ViewModelFragment2.class, () -> (BaseUiInjector.BaseUiInjectorFactory) arg0 ->
        (BaseUiInjector) this::injectViewModelFragment);
    map.put(ParticipantsDialogFragment.class, () -> (AndroidInjector.Factory<ParticipantsDialogFragment>) arg0 ->
        this::injectParticipantsDialogFragment);
    map.put(VideoCallRoomActivity.class, () -> (AndroidInjector.Factory<VideoCallRoomActivity>) arg0 ->
        this::injectVideoCallRoomActivity);
    map.put(BravanoActivity.class, () -> (BravanoActivityInjector.BravanoActivityInjectorFactory) arg0 ->
        (BravanoActivityInjector) this::injectMvvmActivity);
    map.put(ExhibitorCarouselFragment.class, () -> (AndroidInjector.Factory<ExhibitorCarouselFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(ExhibitorFragment.class, () -> (ExhibitorFragmentInjector.ExhibitorFragmentInjectorFactory) arg0 ->
        (ExhibitorFragmentInjector) this::injectExhibitorFragment);
    map.put(SettingsFragment.class, () -> (AndroidInjector.Factory<SettingsFragment>) arg0 ->
        this::injectSettingsFragment);
    map.put(LanguageFragment.class, () -> (LanguageFragmentInjector.LanguageFragmentInjectorFactory) arg0 ->
        (LanguageFragmentInjector) this::injectViewModelFragment);
    map.put(GeneralFragment.class, () -> (AndroidInjector.Factory<GeneralFragment>) arg0 ->
        this::injectGeneralFragment);
    // NotificationsFragment is keyed with ActivityNotificationInjector's factory but receives only
    // the shared fragment fields.
    map.put(NotificationsFragment.class, () -> (ActivityNotificationInjector.ActivityNotificationInjectorFactory) arg0 ->
        (ActivityNotificationInjector) this::injectViewModelFragment);
    map.put(ConnectionRequestsFragment.class, () -> (ConnectionRequestsFragmentInjector.ConnectionRequestsFragmentInjectorFactory) arg0 ->
        (ConnectionRequestsFragmentInjector) this::injectViewModelFragment);
    map.put(MeetingRequestsFragment.class, () -> (AndroidInjector.Factory<MeetingRequestsFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(ConversationsActivity.class, () -> (ConversationsActivityInjector.ConversationsActivityInjectorFactory) arg0 ->
        (ConversationsActivityInjector) this::injectMvvmActivity);
    map.put(ConversationsFragment.class, () -> (AndroidInjector.Factory<ConversationsFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(TagContactsFragment.class, () -> (TagContactsFragmentInjector.TagContactsFragmentInjectorFactory) arg0 ->
        (TagContactsFragmentInjector) this::injectViewModelFragment);
    map.put(SortModeFragment.class, () -> (AndroidInjector.Factory<SortModeFragment>) arg0 ->
        this::injectSortModeFragment);
    map.put(com.dravono.apps.android.ui.scan.offline.OfflineScansFragment.class, () -> (AndroidInjector.Factory<com.dravono.apps.android.ui.scan.offline.OfflineScansFragment>) arg0 ->
        this::injectViewModelFragment);
    // SortTypeFragment is the bottom sheet here, so it takes the bottom-sheet fields rather than
    // the fragment ones.
    map.put(SortTypeFragment.class, () -> (AndroidInjector.Factory<SortTypeFragment>) arg0 ->
        this::injectViewModelBottomSheetFragment);
    map.put(ContactsFragment.class, () -> (AndroidInjector.Factory<ContactsFragment>) arg0 ->
        this::injectContactsFragment);
    map.put(CreateContactFragment.class, () -> (CreateContactFragmentInjector.CreateContactFragmentInjectorFactory) arg0 ->
        (CreateContactFragmentInjector) this::injectViewModelFragment);
    map.put(EventListFragment.class, () -> (EventListFragmentInjector.EventListFragmentInjectorFactory) arg0 ->
        (EventListFragmentInjector) this::injectEventListFragment);
    map.put(EventFragment.class, () -> (EventFragmentInjector.EventFragmentInjectorFactory) arg0 ->
        (EventFragmentInjector) this::injectEventFragment);
    // AdvertisementDialogFragment uses EventHostInjector and its own method, which adds the event
    // tracker.
    map.put(AdvertisementDialogFragment.class, () -> (EventHostInjector.EventHostInjectorFactory) arg0 ->
        (EventHostInjector) this::injectAdvertisementDialogFragment);
    // BadgeDialogFragment, ViewSnapshotDialog and the image carousel, single image, web view and
    // link dialogs all share injectViewModelDialogFragment.
    map.put(BadgeDialogFragment.class, () -> (AndroidInjector.Factory<BadgeDialogFragment>) arg0 ->
        this::injectViewModelDialogFragment);
    map.put(MessageDialogFragment.class, () -> (AndroidInjector.Factory<MessageDialogFragment>) arg0 ->
        this::injectMessageDialogFragment);
    map.put(ViewSnapshotDialog.class, () -> (AndroidInjector.Factory<ViewSnapshotDialog>) arg0 ->
        this::injectViewModelDialogFragment);
    map.put(JoinEventFragment.class, () -> (JoinEventFragmentInjector.JoinEventFragmentInjectorFactory) arg0 ->
        (JoinEventFragmentInjector) this::injectViewModelFragment);
    map.put(ProgramListActivity.class, () -> (AndroidInjector.Factory<ProgramListActivity>) arg0 ->
        this::injectMvvmActivity);
    map.put(PeopleCarouselActivity.class, () -> (AndroidInjector.Factory<PeopleCarouselActivity>) arg0 ->
        this::injectMvvmActivity);
    map.put(PersonFragment.class, () -> (PersonDetailInjector.PersonDetailInjectorFactory) arg0 ->
        (PersonDetailInjector) this::injectPersonFragment);
    map.put(MeFragment.class, () -> (MeFragmentInjector.MeFragmentInjectorFactory) arg0 ->
        (MeFragmentInjector) this::injectMeFragment);
    map.put(NavWebFragment.class, () -> (AndroidInjector.Factory<NavWebFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(EditProfileActivity.class, () -> (EditProfileActivityInjector.EditProfileActivityInjectorFactory) arg0 ->
        (EditProfileActivityInjector) this::injectEditProfileActivity);
    map.put(EditBioFragment.class, () -> (EditPersonFieldInjector.EditPersonFieldInjectorFactory) arg0 ->
        (EditPersonFieldInjector) this::injectEditBioFragment);
    map.put(EditGeneralInfoFragment.class, () -> (AndroidInjector.Factory<EditGeneralInfoFragment>) arg0 ->
        this::injectEditGeneralInfoFragment);
    map.put(EditContactFragment.class, () -> (AndroidInjector.Factory<EditContactFragment>) arg0 ->
        this::injectEditContactFragment);
    map.put(EditSocialMediaFragment.class, () -> (AndroidInjector.Factory<EditSocialMediaFragment>) arg0 ->
        this::injectEditSocialMediaFragment);
    map.put(EditCustomFieldsFragment.class, () -> (AndroidInjector.Factory<EditCustomFieldsFragment>) arg0 ->
        this::injectEditCustomFieldsFragment);
    map.put(SessionRateFragment.class, () -> (AndroidInjector.Factory<SessionRateFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(BrisaniaFragment.class, () -> (BrisaniaFragmentInjector.BrisaniaFragmentInjectorFactory) arg0 ->
        (BrisaniaFragmentInjector) this::injectViewModelFragment);
    map.put(ScanActivity.class, () -> (ScanActivityInjector.ScanActivityInjectorFactory) arg0 ->
        (ScanActivityInjector) this::injectScanActivity);
    map.put(ScanSwitcherFragment.class, () -> (AndroidInjector.Factory<ScanSwitcherFragment>) arg0 ->
        this::injectScanSwitcherFragment);
    map.put(QrCodeScanFragment.class, () -> (QrCodeInjector.QrCodeInjectorFactory) arg0 ->
        (QrCodeInjector) this::injectQrCodeScanFragment);
    map.put(ScanCardFragment.class, () -> (AndroidInjector.Factory<ScanCardFragment>) arg0 ->
        this::injectScanCardFragment);
    map.put(CropCardFragment.class, () -> (CropCardFragmentInjector.CropCardFragmentInjectorFactory) arg0 ->
        (CropCardFragmentInjector) this::injectViewModelFragment);
    map.put(OCRFragment.class, () -> (AndroidInjector.Factory<OCRFragment>) arg0 ->
        this::injectOCRFragment);
    map.put(ScanErrorFragment.class, () -> (AndroidInjector.Factory<ScanErrorFragment>) arg0 ->
        this::injectViewModelFragment);
    // OfflineScanDialogFragment is injected as a ViewModelFragment, not as a dialog.
    map.put(OfflineScanDialogFragment.class, () -> (AndroidInjector.Factory<OfflineScanDialogFragment>) arg0 ->
        this::injectOfflineScanDialogFragment);
    map.put(OfflineScansActivity.class, () -> (OfflineScansActivityInjector.OfflineScansActivityInjectorFactory) arg0 ->
        (OfflineScansActivityInjector) this::injectMvvmActivity);
    map.put(ScansCarouselFragment.class, () -> (AndroidInjector.Factory<ScansCarouselFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(OfflineScanFragment.class, () -> (AndroidInjector.Factory<OfflineScanFragment>) arg0 ->
        this::injectOfflineScanFragment);
    map.put(ProductsCarouselFragment.class, () -> (ProductsCarouselFragmentInjector.ProductsCarouselFragmentInjectorFactory) arg0 ->
        (ProductsCarouselFragmentInjector) this::injectViewModelFragment);
    map.put(ProductCarouselActivity.class, () -> (ProductCarouselActivityInjector.ProductCarouselActivityInjectorFactory) arg0 ->
        (ProductCarouselActivityInjector) this::injectMvvmActivity);
    map.put(ProductFragment.class, () -> (AndroidInjector.Factory<ProductFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(ImageCarouselDialogFragment.class, () -> (AndroidInjector.Factory<ImageCarouselDialogFragment>) arg0 ->
        this::injectViewModelDialogFragment);
    map.put(SingleImageDialogFragment.class, () -> (AndroidInjector.Factory<SingleImageDialogFragment>) arg0 ->
        this::injectViewModelDialogFragment);
    map.put(WebViewDialogFragment.class, () -> (AndroidInjector.Factory<WebViewDialogFragment>) arg0 ->
        this::injectViewModelDialogFragment);
    map.put(LinkDialogFragment.class, () -> (AndroidInjector.Factory<LinkDialogFragment>) arg0 ->
        this::injectViewModelDialogFragment);
    map.put(ProgramCarouselActivity.class, () -> (AndroidInjector.Factory<ProgramCarouselActivity>) arg0 ->
        this::injectProgramCarouselActivity);
    map.put(ProgramCarouselFragment.class, () -> (ProgramCarouselFragmentInjector.ProgramCarouselFragmentInjectorFactory) arg0 ->
        (ProgramCarouselFragmentInjector) this::injectViewModelFragment);
    map.put(ProgramPageFragment.class, () -> (SessionDetailsInjector.SessionDetailsInjectorFactory) arg0 ->
        (SessionDetailsInjector) this::injectProgramPageFragment);
    map.put(ProgramPlaylistFragment.class, () -> (ProgramPlaylistFragmentInjector.ProgramPlaylistFragmentInjectorFactory) arg0 ->
        (ProgramPlaylistFragmentInjector) this::injectViewModelFragment);
    // The program filter and its day lists both receive programCommunicatorProvider's single
    // instance.
    map.put(ProgramFilterFragment.class, () -> (ProgramFilterFragmentInjector.ProgramFilterFragmentInjectorFactory) arg0 ->
        (ProgramFilterFragmentInjector) this::injectProgramFilterFragment);
    map.put(ProgramDayFragment.class, () -> (SessionListItemInjector.SessionListItemInjectorFactory) arg0 ->
        (SessionListItemInjector) this::injectProgramDayFragment);
    map.put(LiveDiscussionFragment.class, () -> (LiveDiscussionFragmentInjector.LiveDiscussionFragmentInjectorFactory) arg0 ->
        (LiveDiscussionFragmentInjector) this::injectViewModelFragment);
    map.put(LinkedProgramListFragment.class, () -> (LinkedProgramListFragmentInjector.LinkedProgramListFragmentInjectorFactory) arg0 ->
        (LinkedProgramListFragmentInjector) this::injectViewModelFragment);
    map.put(ProgramAttendeesFragment.class, () -> (ProgramAttendeesFragmentInjector.ProgramAttendeesFragmentInjectorFactory) arg0 ->
        (ProgramAttendeesFragmentInjector) this::injectProgramAttendeesFragment);
    map.put(ProgramSpeakersFragment.class, () -> (ProgramSpeakersFragmentInjector.ProgramSpeakersFragmentInjectorFactory) arg0 ->
        (ProgramSpeakersFragmentInjector) this::injectProgramSpeakersFragment);
    map.put(ChatDetailsFragment.class, () -> (AndroidInjector.Factory<ChatDetailsFragment>) arg0 ->
        this::injectChatDetailsFragment);
    map.put(QuestionsFragment.class, () -> (QuestionInjector.QuestionInjectorFactory) arg0 ->
        (QuestionInjector) this::injectQuestionsFragment);
    map.put(FormsFragment.class, () -> (AndroidInjector.Factory<FormsFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(ProgramLinkedBravanoFragment.class, () -> (ProgramLinkedBravanoFragmentInjector.ProgramLinkedBravanoFragmentInjectorFactory) arg0 ->
        (ProgramLinkedBravanoFragmentInjector) this::injectProgramLinkedBravanoFragment);
    map.put(BookmarkedBravanoFragment.class, () -> (AndroidInjector.Factory<BookmarkedBravanoFragment>) arg0 ->
        this::injectBookmarkedBravanoFragment);
    map.put(MyProductsFragment.class, () -> (AndroidInjector.Factory<MyProductsFragment>) arg0 ->
        this::injectMyProductsFragment);
    map.put(MyVideosFragment.class, () -> (AndroidInjector.Factory<MyVideosFragment>) arg0 ->
        this::injectMyVideosFragment);
    map.put(MyVisitsActivity.class, () -> (AndroidInjector.Factory<MyVisitsActivity>) arg0 ->
        this::injectMvvmActivity);
    map.put(MyMeetingsFragment.class, () -> (AndroidInjector.Factory<MyMeetingsFragment>) arg0 ->
        this::injectMyMeetingsFragment);
    map.put(MyScheduleFragment.class, () -> (AndroidInjector.Factory<MyScheduleFragment>) arg0 ->
        this::injectMyScheduleFragment);
    map.put(MyPeopleFragment.class, () -> (AndroidInjector.Factory<MyPeopleFragment>) arg0 ->
        this::injectMyPeopleFragment);
    map.put(ExportMyVisitsFragment.class, () -> (AndroidInjector.Factory<ExportMyVisitsFragment>) arg0 ->
        this::injectExportMyVisitsFragment);
    map.put(PeopleFragment.class, () -> (PeopleFragmentInjector.PeopleFragmentInjectorFactory) arg0 ->
        (PeopleFragmentInjector) this::injectPeopleFragment);
    map.put(PeopleListFragment.class, () -> (PeopleListItemInjector.PeopleListItemInjectorFactory) arg0 ->
        (PeopleListItemInjector) this::injectPeopleListFragment);
    map.put(OnlinePeopleListFragment.class, () -> (AndroidInjector.Factory<OnlinePeopleListFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(CommonConnectionsFragment.class, () -> (AndroidInjector.Factory<CommonConnectionsFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(EditCompanyFragment.class, () -> (AndroidInjector.Factory<EditCompanyFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(SearchCriteriaFragment.class, () -> (AndroidInjector.Factory<SearchCriteriaFragment>) arg0 ->
        this::injectViewModelFragment);
    // MeetingActionsBottomSheet uses MeetInjector and its own method, not the bottom-sheet one.
    map.put(MeetingActionsBottomSheet.class, () -> (MeetInjector.MeetInjectorFactory) arg0 ->
        (MeetInjector) this::injectMeetingActionsBottomSheet);
    map.put(PeopleHelpFragment.class, () -> (PeopleHelpFragmentInjector.PeopleHelpFragmentInjectorFactory) arg0 ->
        (PeopleHelpFragmentInjector) this::injectViewModelFragment);
    // FilterFragment is keyed by its full name. Its filter state is looked up from the enclosing
    // sheet.
    map.put(com.dravono.apps.core.ui.base.filter.FilterFragment.class, () ->
        (AndroidInjector.Factory<com.dravono.apps.core.ui.base.filter.FilterFragment>) arg0 -> this::injectFilterFragment);
    // The exhibitor sheet and its list are separate entries. The list's injector reads the sheet's
    // filterCommunicator, so the sheet must already have been injected when the list attaches.
    map.put(BravanoFragment.class, () -> (AndroidInjector.Factory<BravanoFragment>) arg0 ->
        this::injectBravanoFragment);
    map.put(BravanoListFragment.class, () -> (AndroidInjector.Factory<BravanoListFragment>) arg0 ->
        this::injectBravanoListFragment);
    // ProductsActivity gets only the MvvmActivity fields. The products sheet and list below follow
    // the same pattern as the exhibitor sheet and list.
    map.put(ProductsActivity.class, () -> (ProductsActivityInjector.ProductsActivityInjectorFactory) arg0 ->
        (ProductsActivityInjector) this::injectMvvmActivity);
    map.put(ProductsFragment.class, () -> (ProductsFragmentInjector.ProductsFragmentInjectorFactory) arg0 ->
        (ProductsFragmentInjector) this::injectProductsFragment);
    map.put(ProductsContentFragment.class, () -> (ProductListEntryInjector.ProductListEntryInjectorFactory) arg0 ->
        (ProductListEntryInjector) this::injectProductsContentFragment);
    map.put(LinkedBravanoListFragment.class, () -> (LinkedBravanoListFragmentInjector.LinkedBravanoListFragmentInjectorFactory) arg0 ->
        (LinkedBravanoListFragmentInjector) this::injectLinkedBravanoListFragment);
    map.put(ExhibitorMembersFragment.class, () -> (ExhibitorMembersFragmentInjector.ExhibitorMembersFragmentInjectorFactory) arg0 ->
        (ExhibitorMembersFragmentInjector) this::injectExhibitorMembersFragment);
    map.put(ExhibitorProgramFragment.class, () -> (AndroidInjector.Factory<ExhibitorProgramFragment>) arg0 ->
        this::injectViewModelFragment);
    map.put(ExhibitorProductsFragment.class, () -> (AndroidInjector.Factory<ExhibitorProductsFragment>) arg0 ->
        this::injectViewModelFragment);
    return map;
  }

  @Override
  public void inject(DravonoApp app) {
    app.analytics = firebaseAnalyticsProvider.get();
    // The DispatchingAndroidInjector that screens are injected through. injectorFactories() runs
    // here, once.
    app.injector = androidInjectorProvider.get();
    app.appStateManager = appStateManagerProvider.get();
    // Each get() builds its object on the first call. For the tracker, that creates EventQueue,
    // and along the way the tracking database object, the tracking Retrofit, the OkHttpClient, the
    // session manager and Gson.
    app.dravonoAnalytics = eventTrackerProvider.get();
    app.sharedPreferencesManager = preferencesManagerProvider.get();
    // The worker factory holding the ScanWorker and ContactInfoWorker creators becomes the app's
    // worker factory.
    app.scanWorkerFactory = workerFactoryProvider.get();
    app.onlineStatusManager = onlineStatusManagerProvider.get();
    app.tmpFileManager = tempFileManagerProvider.get();
    // Building this manager also builds the notification counter and the in-app notification
    // manager, and through that one the chat repository.
    app.notificationManager = systemNotificationManagerProvider.get();
  }

  @Override
  public DataManager dataManager() {
    // The interface allows null, but the scoped DataManager returned here is never null.
    return dataManagerProvider.get();
  }

  @Override
  public AdjustedDateFormatter dateFormatter() {
    return adjustedDateFormatterProvider.get();
  }

  @Override
  public ScanRepository scanRepository() {
    return scanRepositoryProvider.get();
  }

  @Override
  public AuthRepository authRepository() {
    return authRepositoryProvider.get();
  }

  @Override
  public ThemeComponent themeComponent() {
    // Returns a new lambda on each call. Each coloring() call returns what getColoring() gives at
    // that moment, not what it gave when themeComponent() ran.
    return () -> coloringManagerProvider.get().getColoring();
  }

  @Override
  public ColoringManager coloringManager() {
    return coloringManagerProvider.get();
  }

  @Override
  public EventTracker eventTracker() {
    return eventTrackerProvider.get();
  }

  @Override
  public FirebaseAnalytics firebaseAnalytics() {
    return firebaseAnalyticsProvider.get();
  }

  /** The fields every MvvmActivity has; the view model is made last, once its factory is set. */
  private void injectMvvmActivity(MvvmActivity<?, ?> instance) {
    // Eight base fields, each set through BaseFragmentMembersInjector with one singleton; which
    // field each argument lands in is decided inside that injector. Every activity entry runs
    // this, directly or from the activity's own method, so a base field added here reaches all of
    // them.
    BaseFragmentMembersInjector.injectErrorHandler(instance, androidInjectorProvider.get());
    BaseFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragmentMembersInjector.injectRouter(instance, coloringManagerProvider.get());
    BaseFragmentMembersInjector.injectAnalytics(instance, firebaseAnalyticsProvider.get());
    BaseFragmentMembersInjector.injectSession(instance, authRepositoryProvider.get());
    BaseFragmentMembersInjector.injectNavigator(instance, configProvider.get());
    BaseFragmentMembersInjector.injectBus(instance, intentRouterProvider.get());
    BaseFragmentMembersInjector.injectBackPressHandler(instance, viewModelInjectorProvider.get());
  }

  private void injectWelcomeActivity(WelcomeActivity instance) {
    injectMvvmActivity(instance);
    instance.navigtor = intentRouterProvider.get();
  }

  private void injectSignUpActivity(SignUpActivity instance) {
    injectMvvmActivity(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectSplashActivity(SplashActivity instance) {
    injectMvvmActivity(instance);
    // SplashActivity and MainActivity get the same DataPreloader singleton, built from the auth
    // repository and the schedulers.
    instance.dataPreloader = dataPreloaderProvider.get();
  }

  private void injectLoginWebViewActivity(LoginWebViewActivity instance) {
    injectMvvmActivity(instance);
    instance.navigator = intentRouterProvider.get();
    instance.gson = gsonProvider.get();
  }

  private void injectMainActivity(MainActivity instance) {
    injectMvvmActivity(instance);
    instance.dataPreloader = dataPreloaderProvider.get();
    // A new BottomBarNavigator for this activity, whose first-event redirect state is the app-wide
    // one that GeneralFragment also holds.
    instance.bottomNav = bottomBarNavigatorProvider.get();
    instance.appUpdateManager = appUpdateManagerProvider.get();
    instance.schedulerProvider = schedulerProvider.get();
    instance.maskedPersonCommunicator = maskedPersonCommunicatorProvider.get();
  }

  private void injectGenericEditActivity(GenericEditActivity instance) {
    injectMvvmActivity(instance);
    instance.userRepository = userRepositoryProvider.get();
  }

  private void injectFirebaseService(FirebaseService instance) {
    // No base fields here. FirebaseService gets only the system notification manager, the same
    // instance DravonoApp holds.
    instance.notificationManager = systemNotificationManagerProvider.get();
  }

  /**
   * The fields every ViewModelFragment has. The view model is made last, through the fragment's
   * own factory, once that is set.
   */
  private <S extends ViewState, VM extends BaseEventViewModel<S>> void injectViewModelFragment(
      ViewModelFragment<S, VM> instance) {
    // Five base fields go in through BaseTabMembersInjector. Both the event tracker and Firebase
    // analytics are passed, and ViewModelInjector goes last. Most fragment methods below call this
    // first and then add their own fields.
    BaseTabMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseTabMembersInjector.injectColoringManager(instance, coloringManagerProvider.get());
    BaseTabMembersInjector.injectAnalytics(instance, eventTrackerProvider.get());
    BaseTabMembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    BaseTabMembersInjector.injectViewModel(instance, viewModelInjectorProvider.get());
  }

  private void injectSettingsFragment(SettingsFragment instance) {
    injectViewModelFragment(instance);
    instance.preferencesManager = preferencesManagerProvider.get();
  }

  private void injectSortModeFragment(SortModeFragment instance) {
    injectViewModelFragment(instance);
    // The communicator is the scoped SortModeRepository, the same object every ContactsViewModel
    // is built with.
    instance.communicator = sortModeRepositoryProvider.get();
  }

  private void injectContactsFragment(ContactsFragment instance) {
    injectViewModelFragment(instance);
    // The scoped ContactsCommunicator is shared across the app. Each ContactsFragment gets its own
    // DownloadManager on the app context.
    instance.communicator = contactsCommunicatorProvider.get();
    instance.downloadManager = new DownloadManager(contextProvider.get());
  }

  private void injectPersonMaskFragment(PersonMaskFragment instance) {
    injectViewModelFragment(instance);
    // The scoped MaskedPersonCommunicator, shared with MainActivity, GeneralFragment,
    // EventListFragment, EventFragment, PersonFragment and MeFragment.
    instance.maskedPersonCommunicator = maskedPersonCommunicatorProvider.get();
  }

  private void injectSelectPlaceFragment(SelectPlaceFragment instance) {
    injectViewModelFragment(instance);
    // The same AdjustedDateFormatter singleton that BookMeetingFragment and EventListViewModel
    // receive.
    instance.dateFormatter = adjustedDateFormatterProvider.get();
  }

  private void injectBookMeetingFragment(BookMeetingFragment instance) {
    injectViewModelFragment(instance);
    instance.dateFormatter = adjustedDateFormatterProvider.get();
  }

  private void injectGeneralFragment(GeneralFragment instance) {
    injectViewModelFragment(instance);
    instance.maskedPersonCommunicator = maskedPersonCommunicatorProvider.get();
    // GeneralFragment's communicator field holds the FirstEventRedirectState, the object every
    // BottomBarNavigator is built with.
    instance.communicator = firstEventRedirectStateProvider.get();
  }

  private void injectVideoCallRoomActivity(VideoCallRoomActivity instance) {
    injectMvvmActivity(instance);
    // The chat repository singleton goes in through VideoCallRoomInjector, after the MvvmActivity
    // fields.
    VideoCallRoomInjector.injectSession(instance, chatRepositoryProvider.get());
  }

  private void injectEventListFragment(EventListFragment instance) {
    injectViewModelFragment(instance);
    instance.maskedPersonCommunicator = maskedPersonCommunicatorProvider.get();
  }

  private void injectEventFragment(EventFragment instance) {
    injectViewModelFragment(instance);
    instance.maskedPersonCommunicator = maskedPersonCommunicatorProvider.get();
  }


  private void injectAdvertisementDialogFragment(AdvertisementDialogFragment instance) {
    // No shared fragment method here. This dialog takes the three BaseListMembersInjector fields,
    // like injectViewModelDialogFragment, plus the event tracker as dravonoAnalytics.
    BaseListMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListMembersInjector.injectColoringManager(instance, coloringManagerProvider.get());
    BaseListMembersInjector.injectViewModel(instance, viewModelInjectorProvider.get());
    instance.dravonoAnalytics = eventTrackerProvider.get();
  }

  /** The fields every ViewModelDialogFragment has. */
  private <S extends ViewState, VM extends BaseEventViewModel<S>> void injectViewModelDialogFragment(
      ViewModelDialogFragment<S, VM> instance) {
    // Three fields through BaseListMembersInjector: the view model factory, the colouring manager
    // and the ViewModelInjector. ExportMyVisitsFragment, AdvertisementDialogFragment and
    // MeetingActionsBottomSheet repeat these three calls inline.
    BaseListMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListMembersInjector.injectColoringManager(instance, coloringManagerProvider.get());
    BaseListMembersInjector.injectViewModel(instance, viewModelInjectorProvider.get());
  }

  private void injectMessageDialogFragment(MessageDialogFragment instance) {
    injectViewModelDialogFragment(instance);
    // MessageDialogFragment receives the IntentRouter as its AppNavigator and the bootstrap's
    // AppConfig2.
    instance.appNavigator = intentRouterProvider.get();
    instance.appConfig = configProvider.get();
  }

  /** The fields every ViewModelBottomSheetFragment has. */
  private <S extends ViewState, VM extends BaseEventViewModel<S>> void injectViewModelBottomSheetFragment(
      ViewModelBottomSheetFragment<S, VM> instance) {
    // Bottom sheets use BaseDialogMembersInjector, not BaseListMembersInjector, for the same three
    // fields. ParticipantsDialogFragment and SortTypeFragment come through here.
    BaseDialogMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseDialogMembersInjector.injectColoringManager(instance, coloringManagerProvider.get());
    BaseDialogMembersInjector.injectViewModel(instance, viewModelInjectorProvider.get());
  }

  private void injectPersonFragment(PersonFragment instance) {
    injectViewModelFragment(instance);
    // Besides the masked person communicator, each PersonFragment gets its own DownloadManager and
    // the IntentRouter as its people navigator.
    instance.maskedPersonCommunicator = maskedPersonCommunicatorProvider.get();
    instance.downloadManager = new DownloadManager(contextProvider.get());
    instance.peopleNavigator = intentRouterProvider.get();
  }

  private void injectMeFragment(MeFragment instance) {
    injectViewModelFragment(instance);
    instance.preferencesManager = preferencesManagerProvider.get();
    instance.maskedPersonCommunicator = maskedPersonCommunicatorProvider.get();
    instance.config = configProvider.get();
  }

  private void injectExhibitorFragment(ExhibitorFragment instance) {
    injectViewModelFragment(instance);
    // The navigator and preferences go in through the feature's own ExhibitorFragmentInjector. It
    // is named with its full package because app.injection has a class with the same name.
    com.dravono.apps.feature.bravano.details.ExhibitorFragmentInjector.injectNavigator(instance,
        intentRouterProvider.get());
    com.dravono.apps.feature.bravano.details.ExhibitorFragmentInjector.injectPreferences(instance,
        preferencesManagerProvider.get());
  }

  private void injectExportMyVisitsFragment(ExportMyVisitsFragment instance) {
    // No injectViewModelFragment call here. The export screen takes the three
    // BaseListMembersInjector fields directly, plus a DownloadManager of its own.
    BaseListMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListMembersInjector.injectColoringManager(instance, coloringManagerProvider.get());
    BaseListMembersInjector.injectViewModel(instance, viewModelInjectorProvider.get());
    instance.downloadManager = new DownloadManager(contextProvider.get());
  }

  private void injectEditProfileActivity(EditProfileActivity instance) {
    injectMvvmActivity(instance);
    instance.communicator = profileCommunicatorProvider.get();
  }

  private ImagePicker imagePicker() {
    // Returns a new ImagePicker on each call, so the bio and custom field editors each have their
    // own. Each picker has a fresh UriGenerator and the shared colouring and temp file managers.
    return new ImagePicker(contextProvider.get(), new UriGenerator(), coloringManagerProvider.get(),
        tempFileManagerProvider.get());
  }

  private void injectEditBioFragment(EditBioFragment instance) {
    injectViewModelFragment(instance);
    instance.communicator = profileCommunicatorProvider.get();
    instance.imageSelector = imagePicker();
    instance.exceptionHandler = exceptionHandlerProvider.get();
  }

  private void injectEditGeneralInfoFragment(EditGeneralInfoFragment instance) {
    injectViewModelFragment(instance);
    instance.communicator = profileCommunicatorProvider.get();
    // The general info page gets the temp file manager and its own UriGenerator instead of an
    // ImagePicker.
    instance.tmpFileManager = tempFileManagerProvider.get();
    instance.uriGenerator = new UriGenerator();
  }

  private void injectEditContactFragment(EditContactFragment instance) {
    injectViewModelFragment(instance);
    instance.communicator = profileCommunicatorProvider.get();
  }

  private void injectEditSocialMediaFragment(EditSocialMediaFragment instance) {
    injectViewModelFragment(instance);
    instance.communicator = profileCommunicatorProvider.get();
  }

  private void injectEditCustomFieldsFragment(EditCustomFieldsFragment instance) {
    injectViewModelFragment(instance);
    instance.communicator = profileCommunicatorProvider.get();
    instance.imageSelector = imagePicker();
    instance.exceptionHandler = exceptionHandlerProvider.get();
  }

  private void injectChatRoomFragment(ChatRoomFragment instance) {
    injectViewModelFragment(instance);
    ChatRoomFragmentInjector.injectChatController(instance, chatAccountCommunicatorProvider.get());
    // Each chat room fragment gets a fresh store from ChatRoomPresenterFactory, passed in through
    // ChatRoomFragmentInjector.
    ChatRoomFragmentInjector.injectPresenter(instance, ChatRoomPresenterFactory.createPresenter());
  }

  /**
   * The channel and the mention suggestions share their chat room's store, as a binding scoped to
   * the room would; outside a room they get one of their own.
   */
  private ChatRoomStore chatRoomStoreOf(androidx.fragment.app.Fragment fragment) {
    // Starts at the fragment itself and climbs its parents, so the nearest enclosing
    // ChatRoomFragment wins at any depth. The lookup runs during injection, so the fragment must
    // already be attached to its parent. The room's communicator field is returned as it stands,
    // so if it is still unset the caller receives null.
    for (androidx.fragment.app.Fragment f = fragment; f != null; f = f.getParentFragment()) {
      if (f instanceof ChatRoomFragment) {
        return ((ChatRoomFragment) f).communicator;
      }
    }
    // Outside a chat room, the fragment gets a new store that no other fragment sees.
    return ChatRoomPresenterFactory.createPresenter();
  }

  private void injectChannelFragment(ChannelFragment instance) {
    injectViewModelFragment(instance);
    // Built inline the same way imagePicker() builds one, giving each channel fragment its own
    // picker.
    instance.imageSelector = new ImagePicker(contextProvider.get(), new UriGenerator(),
        coloringManagerProvider.get(), tempFileManagerProvider.get());
    instance.communicator = chatRoomStoreOf(instance);
    instance.downloadManager = new DownloadManager(contextProvider.get());
    instance.navigator = intentRouterProvider.get();
  }

  private void injectGroupChatDetailsFragment(GroupChatDetailsFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectChatDetailsFragment(ChatDetailsFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectQuestionsFragment(QuestionsFragment instance) {
    injectViewModelFragment(instance);
    instance.communicator = chatRoomStoreOf(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectParticipantsFragment(ParticipantsFragment instance) {
    injectViewModelFragment(instance);
    instance.communicator = chatRoomStoreOf(instance);
  }

  private void injectVonageVideoActivity(VonageVideoActivity instance) {
    injectMvvmActivity(instance);
    // Each VonageVideoActivity gets a new presenter from VideoPresenterFactory.
    // ParticipantsDialogFragment reads that activity's communicator field.
    VonageVideoActivityInjector.injectPresenter(instance, VideoPresenterFactory.create());
  }

  /** The participants list shows the call of the screen it opens over. */
  private void injectParticipantsDialogFragment(ParticipantsDialogFragment instance) {
    injectViewModelBottomSheetFragment(instance);
    // Checks the activity, not the parent fragment. With any other activity, or with none,
    // instanceof is false and the sheet gets a new presenter of its own.
    VideoFragmentInjector.injectPresenter(instance, instance.getActivity() instanceof VonageVideoActivity
        ? ((VonageVideoActivity) instance.getActivity()).communicator : VideoPresenterFactory.create());
  }

  private void injectPellatroActivity(PellatroActivity instance) {
    injectMvvmActivity(instance);
    // The eventsRepository field holds the programs repository singleton.
    instance.eventsRepository = programsRepositoryProvider.get();
  }

  private void injectProgramCarouselActivity(ProgramCarouselActivity instance) {
    injectMvvmActivity(instance);
    // The app-wide SessionDetailsSignals, the same instance every ProgramPageFragment receives.
    ProgramCarouselActivityMembersInjector.injectPresenter(instance, sessionDetailsSignalsProvider.get());
  }

  private void injectProgramPageFragment(ProgramPageFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
    SessionDetailsMembersInjector.injectCarouselPresenter(instance, sessionDetailsSignalsProvider.get());
  }

  private void injectProgramLinkedBravanoFragment(ProgramLinkedBravanoFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectProgramFilterFragment(ProgramFilterFragment instance) {
    // This is the only fragment that sets its filter state before the shared fields, and the state
    // is always a fresh one. A program filter therefore never shares state with a sheet, unlike
    // FilterFragment.
    FilterFragmentMembersInjector.injectFilterState(instance, FilterStateProvider.newFilterState());
    injectViewModelFragment(instance);
    instance.dateProvider = dateProvider.get();
    instance.programCommunicator = programCommunicatorProvider.get();
    instance.navigator = intentRouterProvider.get();
  }

  private void injectProgramDayFragment(ProgramDayFragment instance) {
    injectViewModelFragment(instance);
    instance.programCommunicator = programCommunicatorProvider.get();
  }

  private void injectProgramAttendeesFragment(ProgramAttendeesFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectProgramSpeakersFragment(ProgramSpeakersFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  /** A filter panel works on the filters of the sheet that holds it. */
  private void injectBookmarkedBravanoFragment(BookmarkedBravanoFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectMyProductsFragment(MyProductsFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectMyVideosFragment(MyVideosFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectMyMeetingsFragment(MyMeetingsFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectMyScheduleFragment(MyScheduleFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectMyPeopleFragment(MyPeopleFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  /**
   * A filter sheet and the list and filters inside it share one FilterCommunicator, as a binding
   * scoped to the sheet would; a fragment outside a sheet gets one of its own.
   */
  private com.dravono.apps.core.ui.base.filter.FilterCommunicator filterCommunicatorOf(
      androidx.fragment.app.Fragment fragment) {
    // Starts at the parent, not at the fragment itself, and climbs to the nearest
    // FilterSheetFragment at any depth, so a sheet never finds itself. Like chatRoomStoreOf, it
    // runs during injection, so the fragment must already be attached.
    for (androidx.fragment.app.Fragment f = fragment.getParentFragment(); f != null; f = f.getParentFragment()) {
      if (f instanceof com.dravono.apps.core.ui.base.filter.FilterSheetFragment) {
        return ((com.dravono.apps.core.ui.base.filter.FilterSheetFragment<?, ?>) f).filterCommunicator;
      }
    }
    // Outside any sheet, the fragment gets a new filter state used by it alone.
    return com.dravono.apps.core.ui.base.filter.FilterStateProvider.newFilterState();
  }

  private void injectFilterFragment(com.dravono.apps.core.ui.base.filter.FilterFragment instance) {
    injectViewModelFragment(instance);
    // FilterFragment's state goes in through FilterStateInjector and PeopleFragment's through
    // FilterFragmentMembersInjector; both look up the sheet the same way.
    com.dravono.apps.core.ui.base.filter.FilterStateInjector.injectFilterState(instance, filterCommunicatorOf(instance));
  }

  private void injectPeopleFragment(PeopleFragment instance) {
    injectViewModelFragment(instance);
    com.dravono.apps.core.ui.base.filter.FilterFragmentMembersInjector.injectFilterState(instance,
        filterCommunicatorOf(instance));
  }

  /** The meeting actions sheet opened from a profile or from My meetings. */
  private void injectMeetingActionsBottomSheet(MeetingActionsBottomSheet instance) {
    // Like the export screen, this sheet takes the three BaseListMembersInjector fields directly,
    // plus the IntentRouter.
    BaseListMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListMembersInjector.injectColoringManager(instance, coloringManagerProvider.get());
    BaseListMembersInjector.injectViewModel(instance, viewModelInjectorProvider.get());
    instance.navigator = intentRouterProvider.get();
  }

  private void injectPeopleListFragment(PeopleListFragment instance) {
    injectViewModelFragment(instance);
    instance.preferenceManager = preferencesManagerProvider.get();
    // PeopleListFragment's filterCommunicator field is set directly from the sheet lookup. It also
    // gets preferences and the router.
    instance.filterCommunicator = filterCommunicatorOf(instance);
    instance.navigator = intentRouterProvider.get();
  }

  /** The exhibitor list's sheet keeps the search and filters its list and filter panel share. */
  private void injectBravanoFragment(BravanoFragment instance) {
    injectViewModelFragment(instance);
    // Each exhibitor sheet instance gets a new filter state, so two open sheets never share one.
    com.dravono.apps.core.ui.base.filter.FilterFragmentMembersInjector.injectFilterState(instance,
        com.dravono.apps.core.ui.base.filter.FilterStateProvider.newFilterState());
  }

  /** The exhibitor list works on the search and filters of the sheet that holds it. */
  private void injectBravanoListFragment(BravanoListFragment instance) {
    injectViewModelFragment(instance);
    // Looks only at the direct parent and has no fallback. requireParentFragment throws
    // IllegalStateException when there is no parent, and the cast throws ClassCastException for a
    // parent that is not a FilterSheetFragment. The products list below follows the same rule; the
    // linked list falls back to a fresh state instead.
    ExhibitorListInjector.injectFilter(instance,
        ((com.dravono.apps.core.ui.base.filter.FilterSheetFragment<?, ?>) instance.requireParentFragment()).filterCommunicator);
  }

  /** The products sheet keeps the search and filters its list and filter panel share. */
  private void injectProductsFragment(ProductsFragment instance) {
    injectViewModelFragment(instance);
    com.dravono.apps.core.ui.base.filter.FilterFragmentMembersInjector.injectFilterState(instance,
        com.dravono.apps.core.ui.base.filter.FilterStateProvider.newFilterState());
  }

  /** The products list works on the search and filters of the sheet that holds it. */
  private void injectProductsContentFragment(ProductsContentFragment instance) {
    injectViewModelFragment(instance);
    // Direct parent only, as for BravanoListFragment, but the value is assigned straight to the
    // field.
    instance.filterCommunicator =
        ((com.dravono.apps.core.ui.base.filter.FilterSheetFragment<?, ?>) instance.requireParentFragment()).filterCommunicator;
  }

  /** The linked exhibitors search with the sheet that holds them, or on their own. */
  private void injectLinkedBravanoListFragment(LinkedBravanoListFragment instance) {
    injectViewModelFragment(instance);
    // Only the direct parent is checked. A linked list anywhere else, including deeper inside a
    // sheet, gets a new filter state.
    LinkedBravanoInjector.injectFilter(instance,
        instance.getParentFragment() instanceof com.dravono.apps.core.ui.base.filter.FilterSheetFragment
            ? ((com.dravono.apps.core.ui.base.filter.FilterSheetFragment<?, ?>) instance.getParentFragment()).filterCommunicator
            : com.dravono.apps.core.ui.base.filter.FilterStateProvider.newFilterState());
  }

  private void injectExhibitorMembersFragment(ExhibitorMembersFragment instance) {
    injectViewModelFragment(instance);
    instance.navigator = intentRouterProvider.get();
  }

  private void injectScanActivity(ScanActivity instance) {
    injectMvvmActivity(instance);
    // Each ScanActivity gets a new presenter from ScanPresenterFactory.newInstance(). The switcher
    // and OCR fragments read the activity's presenter field.
    ScanActivityMembersInjector.injectPresenter(instance, ScanPresenterFactory.newInstance());
  }

  /** The switcher shows the scanner its scan screen chose, as a binding scoped to the screen would. */
  private void injectScanSwitcherFragment(ScanSwitcherFragment instance) {
    // Only the presenter is set; the switcher gets none of the ViewModelFragment fields. Outside a
    // ScanActivity it gets whatever ScanPresenterFactory.getInstance().get() returns.
    ScanSwitcherFragmentMembersInjector.injectPresenter(instance, instance.getActivity() instanceof ScanActivity
        ? ((ScanActivity) instance.getActivity()).presenter : ScanPresenterFactory.getInstance().get());
  }

  private void injectQrCodeScanFragment(QrCodeScanFragment instance) {
    injectViewModelFragment(instance);
    QrCodeMembersInjector.injectHelper(instance, intentRouterProvider.get());
    QrCodeMembersInjector.injectPreferences(instance, preferencesManagerProvider.get());
  }

  private void injectScanCardFragment(ScanCardFragment instance) {
    injectViewModelFragment(instance);
    ScanCardMembersInjector.injectPreferences(instance, preferencesManagerProvider.get());
    // Each card fragment gets a new DateFormatter over the date provider and context, not the
    // adjusted formatter singleton.
    ScanCardMembersInjector.injectHelper(instance, new DateFormatter(dateProvider.get(), contextProvider.get()));
  }

  private void injectOCRFragment(OCRFragment instance) {
    injectViewModelFragment(instance);
    // Uses the same activity lookup and fallback as the scan switcher. The IntentRouter then goes
    // in through injectViewModel.
    OCRFragmentMembersInjector.injectPresenter(instance, instance.getActivity() instanceof ScanActivity
        ? ((ScanActivity) instance.getActivity()).presenter : ScanPresenterFactory.getInstance().get());
    OCRFragmentMembersInjector.injectViewModel(instance, intentRouterProvider.get());
  }

  private void injectOfflineScanDialogFragment(OfflineScanDialogFragment instance) {
    injectViewModelFragment(instance);
    // OfflineScanDialogFragmentMembersInjector's injectPresenter receives the ViewModelFactory
    // singleton.
    OfflineScanDialogFragmentMembersInjector.injectPresenter(instance, viewModelFactoryProvider.get());
  }

  private void injectOfflineScanFragment(OfflineScanFragment instance) {
    injectViewModelFragment(instance);
    OfflineDetailsMembersInjector.injectViewModel(instance, intentRouterProvider.get());
  }

  /** The products sheet keeps the search and filters its list and filter panel share. */

  /** The products list works on the search and filters of the sheet that holds it. */

  /** The linked exhibitors search with the sheet that holds them, or on their own. */

  public static final class Builder {
    /**
     * Private, so builder() is the only way to get a Builder.
     */
    private Builder() {
    }

    public AppComponent build(AppBootstrap bootstrap) {
      // checkNotNull throws NullPointerException for a null bootstrap before any wiring runs. Each
      // build makes a separate graph, so two builds would mean two of every singleton.
      return new DaggerAppComponent(Preconditions.checkNotNull(bootstrap));
    }
  }
}
