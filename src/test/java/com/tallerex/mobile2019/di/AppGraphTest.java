/*
 * Checks the dependency graph the application builds at start-up. Private fields are read through
 * reflection and compared by identity with what AppComponent returns. The application's own
 * fields, a broadcast receiver and a SIP service filled through their injector builders, and a
 * settings activity filled through a screen injector from ComponentRegistry must all hold the
 * graph's very instances. The last test builds two provider chains by hand from module factories,
 * with graph method references as providers. assertSame is what shows the instances are shared
 * rather than merely equal.
 */
package com.tallerex.mobile2019.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;

import com.tallerex.mobile2019.activities.SettingsActivity;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.di.app.ComponentRegistry;
import com.tallerex.mobile2019.injection.component.AppComponent;
import com.tallerex.mobile2019.injection.component.SettingsInjector;
import com.tallerex.mobile2019.injection.component.SipServiceInjectorImpl;
import com.tallerex.mobile2019.injection.component.SystemBroadcastReceiverInjectorImpl;
import com.tallerex.mobile2019.di.factory.ConnectionModule;
import com.tallerex.mobile2019.di.factory.ConnectionModule_ProvideContactListPresenterFactory;
import com.tallerex.mobile2019.di.factory.ConnectionModule_ProvideGroupsUseCaseFactory;
import com.tallerex.mobile2019.di.factory.EventModule;
import com.tallerex.mobile2019.di.factory.SipModule;
import com.tallerex.mobile2019.di.factory.SipModule_ProvideCallbackActionFactory;
import com.tallerex.mobile2019.di.factory.SipModule_ProvideVolumeKeyHandlerFactory;
import com.tallerex.mobile2019.receiver.SystemBroadcastReceiver;
import com.tallerex.mobile2019.service.SipService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The graph built by SwyxApplication.onCreate fills the application, and the screen, service and
 * receiver injectors fill their targets from the same scoped instances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SwyxApplication.class)
public class AppGraphTest {

    /**
     * Walks from the target's class up through its superclasses and returns the value of the first
     * field declared with that name, after making it accessible. A field in a subclass therefore
     * hides one of the same name higher up.
     */
    private static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up to Object declares the name, so a renamed field fails here
        // with the name in the message, not as an assertion mismatch.
        throw new NoSuchFieldException(name);
    }

    @Test
    public void applicationStartInjectsTheSharedInstances() throws Exception {
        // The Config annotation makes the runtime application a SwyxApplication, and Robolectric
        // has already run its onCreate, so the graph and the injected fields exist.
        SwyxApplication app = (SwyxApplication) RuntimeEnvironment.getApplication();
        AppComponent graph = app.getAppComponent();

        // Each field must hold the same object the graph hands out.
        assertSame(graph.getSyncManager(), field(app, "sessionManager"));
        assertSame(graph.getChatFacade(), field(app, "chatManager"));
        assertSame(graph.getAppPreferences(), field(app, "preferences"));
        assertSame(graph.getLoggingController(), field(app, "appInitializer"));
        assertSame(graph.getLastSyncTime(), field(app, "shutdownHelper"));
    }

    @Test
    public void receiverAndServiceInjectorsFillTheirFields() throws Exception {
        AppComponent graph = ((SwyxApplication) RuntimeEnvironment.getApplication()).getAppComponent();

        // The receiver is constructed directly rather than by the system, so the test fills it by
        // building its injector on the app's graph and calling injectReceiver.
        SystemBroadcastReceiver receiver = new SystemBroadcastReceiver();
        SystemBroadcastReceiverInjectorImpl.builder().setAppComponent(graph).build().injectReceiver(receiver);
        assertSame(graph.getPresenceService(), field(receiver, "networkMonitor"));
        assertSame(graph.getAudioRouteManager(), field(receiver, "headsetStateHandler"));
        assertSame(graph.getAppPreferences(), field(receiver, "serviceScheduler"));

        SipService service = new SipService();
        // This injector also takes an EventModule. For the last three fields only their presence
        // is checked, not which instance they hold.
        SipServiceInjectorImpl.builder().setAppComponent(graph).setModule(new EventModule()).build().inject(service);
        assertSame(graph.getSipSession(), field(service, "callManager"));
        assertSame(graph.getCallController(), field(service, "sipCallController"));
        assertSame(graph.getSipConnection(), field(service, "sipListenerRegistry"));
        assertNotNull(field(service, "callStateObservable"));
        assertNotNull(field(service, "sipResetObservable"));
        assertNotNull(field(service, "ringHandler"));
    }

    @Test
    public void registryBuildsOneScreenComponentPerInjectorAndFillsTheScreen() throws Exception {
        AppComponent graph = ((SwyxApplication) RuntimeEnvironment.getApplication()).getAppComponent();
        // A created activity hosts the registry, which takes that activity and the app's graph.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        ComponentRegistry registry = new ComponentRegistry(host, graph);

        // get builds the injector, and getComponent must then return that same object, so the
        // registry keeps one component per injector type.
        SettingsInjector injector = registry.get(SettingsInjector.class);
        assertSame(injector, registry.getComponent(SettingsInjector.class));

        // The activity is constructed but not launched, so injectActivity is the only thing that
        // fills its fields.
        SettingsActivity screen = new SettingsActivity();
        injector.injectActivity(screen);
        // The screen's fields must come from the same scoped instances as the app graph.
        assertSame(graph.getSipSession(), field(screen, "callManager"));
        assertSame(graph.getPresenceService(), field(screen, "accountSettings"));
        assertSame(graph.getPasswordChangeUseCase(), field(screen, "presenter"));
    }

    @Test
    public void moduleFactoriesBuildThroughTheirModuleAndProviders() {
        AppComponent graph = ((SwyxApplication) RuntimeEnvironment.getApplication()).getAppComponent();

        // Each factory takes its module and its providers, given here as method references on the
        // graph; get builds the value through them.
        SipModule_ProvideCallbackActionFactory callbackAction = new SipModule_ProvideCallbackActionFactory(new SipModule(), graph::getConditionalAction);
        assertNotNull(callbackAction.get());
        // A factory is itself a provider, so callbackAction feeds the volume key handler factory
        // directly.
        assertNotNull(new SipModule_ProvideVolumeKeyHandlerFactory(new SipModule(), callbackAction).get());

        ConnectionModule_ProvideGroupsUseCaseFactory groups = new ConnectionModule_ProvideGroupsUseCaseFactory(new ConnectionModule(), graph::getDefaultSchedulers, graph::getLoginApiConnectionProvider);
        assertNotNull(groups.get());
        // groups is passed in the same way, as the provider the presenter factory builds from.
        assertNotNull(new ConnectionModule_ProvideContactListPresenterFactory(new ConnectionModule(), groups).get());
    }
}
