/*
 * Builds and dispatches model-download telemetry for an ML Kit client. The constructor captures
 * app identity, starts two background tasks on the ML Kit task executor and looks up a module
 * version. The report methods fill a ModelEvent builder and hand the event to a ModelEventRunnable
 * on the worker thread executor. createLogEvent assembles the common log fields, reading a
 * process-wide language list that it builds from the system locales on first use.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.LocaleList;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.Arrays;
import java.util.HashMap;

import core.ModelCallable;
import handles.Handle;
import locales.LocaleIterator;
import locales.LocaleListWrapper;
import modules.ModuleResolver;
import runnables.ModelEventRunnable;

public final class MlKitModelManager {
    /**
     * Shared across instances and filled lazily inside createLogEvent under the class lock; once
     * set, this class reuses it and does not rebuild it.
     */
    public static Map2 cachedLanguageList;
    public static final SimpleMap optionalModuleNames = SimpleMap.create(1, new Object[]{"optional-module-barcode", "com.google.android.gms.vision.barcode"}, null);
    public final String appPackageName;
    public final String appVersion;
    public final SharedPrefManager prefManager;
    public final ModelOptions options;
    public final String defaultModelKey;
    public final Task warmupTask;
    public final Task instanceIdTask;
    public final int moduleVersion;

    public MlKitModelManager(Context context, SharedPrefManager sharedPrefManager, ModelOptions modelOptions) {
        new HashMap<>();
        new HashMap<>();
        this.appPackageName = context.getPackageName();
        this.appVersion = CommonUtils.getAppVersion(context);
        this.prefManager = sharedPrefManager;
        this.options = modelOptions;
        TransformerFactory.initialize();
        this.defaultModelKey = "common";
        // Both tasks start at construction, so the instance ID may still be pending when
        // createLogEvent first runs.
        this.warmupTask = MLTaskExecutor.getInstance().scheduleCallable(new ModelCallable(1, this));
        MLTaskExecutor instance = MLTaskExecutor.getInstance();
        this.instanceIdTask = instance.scheduleCallable(new InstanceIdCallable(sharedPrefManager, 0));
        SimpleMap simpleMap = optionalModuleNames;
        // moduleVersion is -1 unless optionalModuleNames has an entry under "common", whose value
        // names the module whose local version is read.
        this.moduleVersion = simpleMap.containsKey("common") ? ModuleResolver.localVersion(context, (String) simpleMap.get("common"), false) : -1;
    }

    public final void reportDownloadFailure(Handle handle, RemoteModel remoteModel, int failureCode) {
        ModelEventBuilder eventBuilder = ModelEvent.builder();
        eventBuilder.flag = false;
        int presentFields = eventBuilder.presentFields;
        eventBuilder.presentFields = presentFields | 1;
        ModelType modelType = remoteModel.getModelType();
        if (modelType != null) {
            eventBuilder.modelType = modelType;
            eventBuilder.status = EventStatus.FAILED;
            eventBuilder.errorCode = ErrorCode.DOWNLOAD_FAILED;
            eventBuilder.failureCode = failureCode;
            // ORs 5, bits 1 and 4, into the value read earlier, so bit 1 from the flag stays set
            // and bit 4 is added alongside failureCode.
            eventBuilder.presentFields = presentFields | 5;
            ModelEvent event = eventBuilder.build();
            // The event is handed to the worker thread executor together with this manager, the
            // handle and the model.
            MLTaskExecutor.workerThreadExecutor().execute(new ModelEventRunnable(this, handle, event, remoteModel, 2));
            return;
        }
        // A remote model without a model type fails here, before any event is dispatched.
        throw new NullPointerException("Null modelType");
    }

    /**
     * Unlike reportDownloadFailure, the caller supplies flag, type, status and error code, no
     * failure code is set, and presentFields gains only bit 1.
     */
    public final void reportDownloadEvent(Handle handle, RemoteModel remoteModel, ErrorCode errorCode, boolean flag, ModelType modelType, EventStatus eventStatus) {
        ModelEventBuilder eventBuilder = ModelEvent.builder();
        eventBuilder.flag = flag;
        eventBuilder.presentFields |= 1;
        if (modelType != null) {
            eventBuilder.modelType = modelType;
            eventBuilder.errorCode = errorCode;
            eventBuilder.status = eventStatus;
            ModelEvent event = eventBuilder.build();
            MLTaskExecutor.workerThreadExecutor().execute(new ModelEventRunnable(this, handle, event, remoteModel, 2));
            return;
        }
        throw new NullPointerException("Null modelType");
    }

    public final LogEvent createLogEvent(String name, String label) {
        Map2 languages;
        LogEvent logEvent = new LogEvent();
        logEvent.appId = this.appPackageName;
        logEvent.appVersion = this.appVersion;
        // The class lock makes the first build happen once, even with concurrent callers.
        synchronized (MlKitModelManager.class) {
            languages = cachedLanguageList;
            if (languages == null) {
                LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
                LocaleIterator localeIterator = new LocaleIterator(new LocaleListWrapper(locales));
                // Starts with four slots; a fifth locale grows the array through growCapacity(4,
                // 5), which gives 4/2 + 4 + 1 = 7.
                Object[] tags = new Object[4];
                int i = 0;
                int count = 0;
                while (i < localeIterator.size()) {
                    String languageTag = CommonUtils.languageTagFromLocale(localeIterator.get(i));
                    // getClass throws NullPointerException if the tag is null, so no null enters
                    // the list.
                    languageTag.getClass();
                    int newCount = count + 1;
                    int length = tags.length;
                    if (length < newCount) {
                        tags = Arrays.copyOf(tags, ArrayUtils.growCapacity(length, newCount));
                    }
                    tags[count] = languageTag;
                    i++;
                    count = newCount;
                }
                // Only the first count slots hold tags. Any spare capacity left by growth is
                // excluded.
                languages = ListFactory.fromArray(count, tags);
                cachedLanguageList = languages;
            }
        }
        logEvent.languages = languages;
        logEvent.isEnabled = Boolean.TRUE;
        logEvent.name = name;
        logEvent.label = label;
        // Task.isSuccessful is false while the task is running or after it failed, so either case
        // falls back to the ID stored in the shared preferences manager.
        logEvent.instanceId = this.instanceIdTask.isSuccessful() ? (String) this.instanceIdTask.getResult() : this.prefManager.getMlSdkInstanceId();
        logEvent.code = 10;
        logEvent.moduleVersion = this.moduleVersion;
        return logEvent;
    }
}
