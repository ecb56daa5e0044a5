/*
 * Builds one of twenty kinds of object from three stored providers, chosen by caseId. create()
 * switches on caseId to decide which providers to call, which casts to apply and which constructor
 * to run; case 19 and any id outside 0 to 18 take the default branch. Field names do not fix
 * roles: each branch casts whichever provider it reads to the type it needs. A mismatched provider
 * therefore fails with ClassCastException only when create() runs. Nothing is cached, so every
 * call asks the providers again.
 */
package ads.core;

import android.content.Context;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ProviderFactory implements InstanceFactory {
    // Selects which object create() builds.
    public final int caseId;

    public final InstanceProvider configProvider;
    public final InstanceProvider executorProvider;
    public final InstanceProvider primaryProvider;

    public ProviderFactory(InstanceProvider primary, InstanceProvider executor, InstanceProvider config, int caseId) {
        this.caseId = caseId;
        // Every case falls through to the same assignments, so caseId only matters in create().
        switch (caseId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            default:
                this.primaryProvider = primary;
                this.executorProvider = executor;
                this.configProvider = config;
                return;
        }
    }

    @Override
    public final Object create() {
        switch (caseId) {
            case 0:
                // Both components are built on every call even though the flag keeps only one. The
                // flag is read on each call, so changing it affects later results.
                PrimaryComponent primary = (PrimaryComponent) primaryProvider.create();
                BackgroundExecutor placeholder = ExecutorPool.background;
                // ExecutorPool.background is read on each call; if it is null, requireNonNull
                // throws NullPointerException with this message. Later branches apply the same
                // check.
                Objects.requireNonNull(placeholder, "Cannot return null from a non-@Nullable @Provides method");
                AlternateComponent config = (AlternateComponent) configProvider.create();
                if (FlagRegistry.instance.store.read(Flags.ALTERNATE_COMPONENT_ENABLED).booleanValue()) {
                    return new ComponentWrapper(config, placeholder);
                }
                return new ComponentWrapper(primary, placeholder);
            case 1:
                // executorProvider must be a SetProvider here, and its create() result is used as
                // the Set.
                return new PrimaryComponent((ComponentSettings) primaryProvider.create(), (Set) ((SetProvider) executorProvider).create(), (support.ComponentOptions) configProvider.create());
            case 2:
                AppModule appModule = (AppModule) primaryProvider.create();
                // executorProvider is used as a ContextModule. The value returned is the
                // PendingResult from submitting the task, not the task's outcome, and a null
                // submission result throws.
                Context context = ((ContextModule) executorProvider).provideContext();
                BackgroundExecutor placeholder2 = ExecutorPool.background;
                Objects.requireNonNull(placeholder2, "Cannot return null from a non-@Nullable @Provides method");
                tasks.ContextTask appCompat = new tasks.ContextTask(appModule, context);
                PendingResult buildException = ((BaseBackgroundExecutor) placeholder2).submitTask(appCompat);
                Objects.requireNonNull(buildException, "Cannot return null from a non-@Nullable @Provides method");
                return buildException;
            case 3:
                return new EventBridge((EventSource) primaryProvider.create(), (EventSink) executorProvider.create(), (EventConfig) ((EventConfigModule) configProvider).create());
            case 4:
                return new LoaderSignal((Context) primaryProvider.create(), (LoaderService) executorProvider.create(), (Executor) configProvider.create());
            case 5:
                return new ListenerSignal((Context) primaryProvider.create(), (ListenerRegistry) executorProvider.create(), (Executor) configProvider.create());
            case 6:
                return new ScopedListenerSignal((Context) primaryProvider.create(), (ListenerRegistry) executorProvider.create(), (ScopeInfo) ((ScopeModule) configProvider).provideScope());
            case 7:
                // configProvider is not called; its holder field is passed along as it is.
                return new HandlerSignal((HandlerConfig) primaryProvider.create(), (EventHandler) ((EventHandlerModule) executorProvider).provideHandler(), ((ResultHolderModule) configProvider).holder);
            case 8:
                return new ReportingSignal((Context) primaryProvider.create(), (Executor) executorProvider.create(), (ReportingService) configProvider.create());
            case 9:
                return new DeferredReportingSignal((Context) primaryProvider.create(), (Executor) executorProvider.create(), (ReportingService) configProvider.create());
            case 10:
                // primaryProvider is not read in this branch.
                BackgroundExecutor abstractModule = ExecutorPool.background;
                Objects.requireNonNull(abstractModule, "Cannot return null from a non-@Nullable @Provides method");
                Context context2 = ((ContextModule) executorProvider).provideContext();
                Set set = (Set) configProvider.create();
                return new SetSignal(abstractModule, context2, set);
            case 11:
                StoredPreferences x = (StoredPreferences) primaryProvider.create();
                BackgroundExecutor abstractModule2 = ExecutorPool.background;
                Objects.requireNonNull(abstractModule2, "Cannot return null from a non-@Nullable @Provides method");
                // configProvider supplies the context here, and executorProvider is unused.
                Context context3 = ((ContextModule) configProvider).provideContext();
                return new PreferenceSignal(x, abstractModule2, context3);
            case 12:
                BackgroundExecutor abstractModule3 = ExecutorPool.background;
                Objects.requireNonNull(abstractModule3, "Cannot return null from a non-@Nullable @Provides method");
                Context context4 = ((ContextModule) executorProvider).provideContext();
                ScopeInfo scope = (ScopeInfo) ((ScopeModule) configProvider).provideScope();
                return new ScopedSignal(abstractModule3, context4, scope);
            case 13:
                // A new ValueHolder is built on every call; only configProvider is read, as an
                // AppContextModule.
                ValueHolder holder = new ValueHolder(2);
                BackgroundExecutor abstractModule4 = ExecutorPool.background;
                Objects.requireNonNull(abstractModule4, "Cannot return null from a non-@Nullable @Provides method");
                Context context5 = ((AppContextModule) configProvider).provideContext();
                return new HolderSignal(holder, abstractModule4, context5);
            case 14:
                // A new IndexedOption is built on every call; only configProvider is read, as a
                // NameModule.
                util.IndexedOption module = new util.IndexedOption(3);
                BackgroundExecutor abstractModule5 = ExecutorPool.background;
                Objects.requireNonNull(abstractModule5, "Cannot return null from a non-@Nullable @Provides method");
                String name = ((NameModule) configProvider).provideName();
                return new NamedSignal(module, abstractModule5, name);
            case 15:
                helpers.IndexedHelper factory = new helpers.IndexedHelper(4);
                // primaryProvider is unused; executorProvider must yield a
                // ScheduledExecutorService.
                ScheduledExecutorService scheduler = (ScheduledExecutorService) executorProvider.create();
                Context context6 = ((AppContextModule) configProvider).provideContext();
                return new TimedSignal(factory, scheduler, context6);
            case 16:
                return new Pipeline((PipelineStage) primaryProvider.create(), (PipelineInput) executorProvider.create(), (PipelineOutput) configProvider.create());
            case 17:
                BackgroundExecutor abstractModule6 = ExecutorPool.background;
                Objects.requireNonNull(abstractModule6, "Cannot return null from a non-@Nullable @Provides method");
                ScheduledExecutorService scheduler2 = (ScheduledExecutorService) executorProvider.create();
                // The set is reached through the SetHolder's setProvider field and wrapped in a
                // new SetBundle.
                Set set2 = (Set) ((SetProvider) ((SetHolder) configProvider).setProvider).create();
                return new BundleDispatcher(abstractModule6, scheduler2, new SetBundle(set2));
            case 18:
                // Both providers are wrapped, but get() is called only on the one the flag
                // selects; the flag is read on each create(). The scheduled branch wraps the
                // logging sink with the scheduler from configProvider.
                LazyValue loggingProxy = LazyValues.lazy(primaryProvider);
                LazyValue managedProxy = LazyValues.lazy(executorProvider);
                ScheduledExecutorService scheduler3 = (ScheduledExecutorService) configProvider.create();
                EventSink sink;
                if (FlagRegistry.instance.store.read(Flags.SCHEDULED_SINK_ENABLED).booleanValue()) {
                    sink = new ScheduledEventSink((EventSink) loggingProxy.get(), scheduler3);
                } else {
                    sink = (EventSink) managedProxy.get();
                }
                // Either branch throws NullPointerException if it produces a null sink.
                Objects.requireNonNull(sink, "Cannot return null from a non-@Nullable @Provides method");
                return sink;
            default:
                // Also covers caseId 19 and any unknown id; executorProvider is unused, and a new
                // ChainState is made on every call.
                return new Chain((ChainSource) primaryProvider.create(), new ChainState(), (ChainOptions) ((ChainOptionsModule) configProvider).create());
        }
    }
}
