/*
 * Holds two untyped objects, primary and secondary, whose meaning depends on the int type chosen
 * by the constructor. Each method casts them to the types its own role needs, so a method only
 * works on an instance built for that role. The roles include a listener registry keyed by
 * listener, an event-store query run inside a transaction, and future callbacks that release or
 * report surfaces. Others are wrappers around a Camera2 session and CameraManager, a use-case
 * table kept in insertion order, a constraint-set loader, and subscriber maps failed together on
 * completion. getEvents hands its work to apply by building a second instance whose fields are the
 * store and the transport context.
 */
package app.camera;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.Surface;
import android.widget.EditText;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.emoji2.text.n_2;
import androidx.emoji2.text.t_2;
import androidx.lifecycle.z_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.r7;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import app.ui.AppLog;
import app.ui.Ensure;

import app.ui2.OrphelinsSummary;
import app.ui2.ReleveLine;
import app.ui2.Ticket2;

import a0.AppExecutors;
import a0.CallbackExecutor;
import a0.OcrResult;

import c3.Backend;
import k1.Sink;
import k2.Uploader;
import l0.Observer;
import l2.EventData;
import o3.RowIterator;
import o4.Options;
import o5.Checks;
import o5.Filter;
import q.AvailabilityAdapter;
import q.CameraAccessError;
import q.CameraContext;
import q.CameraHandler;
import r0.Canceller;
import r0.Completer;
import r2.EventStore;
import r2.MetadataRow;
import r2.StoredEvent;
import s.Services;
import s1.EditableFactory;
import s1.TextWatcherHolder;
import s3.Completion;
import s3.Subscriber;
import v5.FilterSource;
import w.CameraUnavailable;
import w.CancellationError;
import w.InitializationError;
import w.SurfaceEvent;
import w0.ConstraintHolder;
import w0.ConstraintSetBuilder;
import w0.CustomAttributes;
import y2.Result;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import y.ConfigListener;
import y.ConfigGroup;
import y.ConfigObservable;
import y.ConfigProvider;
import y.ListenerNotifier;
import y.ListenerWrapper;
import y.UseCaseConfig;
import y.UseCaseDefaults;
import y.UseCaseInfo;

public class CameraHolder implements b0.ResultCallback, s2.CompletionListener, r2.DbFunction,
        app.sequence.Producer, ConfigObservable, s3.Sequence {

    // selects which of the roles below this instance plays
    public final int type;
    /**
     * Role-specific first object, for example the CameraManager for type 2, the capture session
     * for type 1, or the lock object that guards the use-case map in the default case of the int
     * constructor.
     */
    public Object primary;
    /**
     * Role-specific second object, often the map or handler the primary object works with, such as
     * the listener map, the CameraContext, or the SparseArray that receives loaded constraint
     * sets.
     */
    public Object secondary;

    /**
     * Sets only the role; both fields stay null until something assigns them.
     */
    public CameraHolder(int type, boolean ignored) {
        this.type = type;
    }

    /**
     * Re-adding a listener that is already present deactivates its old wrapper before the new one
     * replaces it. Both wrappers, the old one possibly null, go to a task on the background
     * executor.
     */
    @Override
    public void addListener(
            Executor executor,
            ConfigListener listener) {
        // Locking the map itself keeps add and remove from interleaving, because removeListener
        // takes the same monitor.
        synchronized (((HashMap<ConfigListener, ListenerWrapper>)secondary)) {
            ListenerWrapper oldWrapper = ((HashMap<ConfigListener, ListenerWrapper>)secondary).get(listener);
            if (oldWrapper != null) {
                oldWrapper.active.set(false);
            }
            ListenerWrapper newWrapper = new ListenerWrapper(executor, (Observer)listener);
            ((HashMap<ConfigListener, ListenerWrapper>)secondary).put(listener, newWrapper);
            AppExecutors.background().execute(new n_2(this, oldWrapper, newWrapper, 15));
        }
    }

    /**
     * Runs on a database handed in by runInTransaction, with primary as the EventStore and
     * secondary as the transport context. It reads up to the store's loadBatchSize event rows for
     * that context, then the metadata rows for those event ids, then rebuilds each event that has
     * metadata, keeping list order.
     */
    @Override
    public Object apply(Object database) {
        SQLiteDatabase db = (SQLiteDatabase)database;

        EventStore store = (EventStore)primary;
        l2.TransportContext context = (l2.TransportContext)secondary;

        List<StoredEvent> result = new ArrayList<>();
        // Without a stored id for the context, no event rows are read and result stays empty.
        Long id = EventStore.findContextId(db, context);
        if (id != null) {
            EventStore.forEachRow(
                    db.query(
                            "events",
                            new String[] {"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"},
                            "context_id = ?",
                            new String[] {id.toString()},
                            null,
                            null,
                            null,
                            String.valueOf(store.config.loadBatchSize)
                    ),
                    new OcrResult(store, result, context, 23, false));
        }

        HashMap<Long, Set<MetadataRow>> hashMap = new HashMap<>();
        // Builds the id list by hand, e.g. ids 3, 7 and 9 give event_id IN (3,7,9); no comma
        // follows the last id.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < result.size(); i++) {
            sb.append(result.get(i).id);
            if (i < result.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // hashMap is the only output of this query and is read by the loop below, keyed by event
        // id.
        EventStore.forEachRow(
                db.query(
                        "event_metadata",
                        new String[] {"event_id", "name", "value"},
                        sb.toString(),
                        null,
                        null,
                        null,
                        null
                ),
                new n1.DeferredTask(16, hashMap));
        ListIterator<StoredEvent> listIterator = result.listIterator();
        while (listIterator.hasNext()) {
            StoredEvent storedEvent = listIterator.next();
            long eventId = storedEvent.id;
            // Events without metadata rows keep their original object.
            if (hashMap.containsKey(eventId)) {
                EventBuilder eventBuilder = storedEvent.event.toBuilder();
                for (MetadataRow metadataRow : hashMap.get(eventId)) {
                    eventBuilder.addMetadata(metadataRow.name, metadataRow.value);
                }
                l2.TransportContext transportContext = storedEvent.transportContext;
                EventData eventData = eventBuilder.build();
                // set replaces the current element in place, so the rebuilt event keeps its
                // position and its id.
                listIterator.set(new StoredEvent(eventId, transportContext, eventData));
            }
        }
        return result;
    }

    @Override
    public Object getEvents() {
        Uploader uploader = (Uploader)primary;
        l2.TransportContext transportContext = (l2.TransportContext)secondary;
        EventStore store = (EventStore)uploader.eventStore;
        // getClass() throws NullPointerException when the uploader has no store, before any
        // transaction starts.
        store.getClass();
        // The new type 4 instance carries the store as primary and the context as secondary, which
        // is exactly what apply casts them to.
        return (Iterable) store.runInTransaction(new CameraHolder(store, 4, transportContext));
    }

    /**
     * Reacts to a completed void future by role. Type 0 releases the surface and its
     * SurfaceTexture, and type 9 sets the Completer to null. Every other type reports the surface
     * to the Sink with event code 0, the success counterpart of code 1 in onFailure.
     */
    @Override
    public void onSuccess(Object value) {
        Void result = (Void)value;
        switch (type) {
            case 0:
            {
                Surface surface = (Surface) primary;
                surface.release();
                ((SurfaceTexture)secondary).release();
                break;
            }
            case 9:
                Ensure.check(null, ((Completer)primary).set(null));
                break;
            default:
            {
                Surface surface = (Surface)primary;
                ((Sink)secondary).accept(new SurfaceEvent(0, surface));
            }
        }
    }

    /**
     * Removing an unknown listener does nothing. A found wrapper is deactivated under the map lock
     * before the ListenerNotifier is queued, so the background task sees it inactive.
     */
    @Override
    public void removeListener(ConfigListener listener) {
        synchronized (((HashMap<ConfigListener, ListenerWrapper>)secondary)) {
            ListenerWrapper currentWrapper = ((HashMap<ConfigListener, ListenerWrapper>)secondary).remove(listener);
            if (currentWrapper != null) {
                currentWrapper.active.set(false);
                AppExecutors.background().execute(new ListenerNotifier(this, currentWrapper));
            }
        }
    }

    /**
     * Pairs the executor and callback in a CaptureCallbackAdapter and submits the burst on the
     * session in primary, using the handler from secondary. The returned int is the capture
     * sequence id from CameraCaptureSession.
     */
    public int captureBurst(
            ArrayList list,
            CallbackExecutor executor,
            CameraCaptureSession.CaptureCallback handlerCallback) throws CameraAccessException {

        CaptureCallbackAdapter callback = new CaptureCallbackAdapter(
                executor,
                handlerCallback);
        return ((CameraCaptureSession)primary).captureBurst(
                list,
                callback,
                ((CameraHandler)secondary).handler);
    }

    /**
     * Collects the configs of attached use cases in map insertion order and logs their ids with
     * the camera id held in primary. Example: entries a (attached), b (detached) and c (attached)
     * give a group with a and c and the log list [a, c].
     */
    public ConfigGroup getAttachedUseCases() {
        ConfigGroup option = new ConfigGroup();
        ArrayList list = new ArrayList();
        Iterator iterator = ((LinkedHashMap)secondary).entrySet().iterator();

        // The inner do-while skips detached entries; the method returns only from inside it, once
        // the iterator runs out.
        while(true) {
            Entry entry;
            do {
                if (!iterator.hasNext()) {
                    AppLog.debug("UseCaseAttachState", "All use case: " + list + " for camera: " + (String)primary);
                    return option;
                }

                entry = (Entry)iterator.next();
            } while(!((UseCaseInfo)entry.getValue()).attached);

            option.add(((UseCaseInfo)entry.getValue()).config);
            list.add((String)entry.getKey());
        }
    }

    /**
     * Uses the same filter as getAttachedUseCases and returns an unmodifiable view of a fresh
     * list, so callers cannot change the map through it.
     */
    public Collection getActiveConfigs() {
        ArrayList list = new ArrayList();

        for (Entry<String, UseCaseInfo> entry : ((LinkedHashMap<String, UseCaseInfo>) secondary).entrySet()) {
            if (entry.getValue().attached) {
                list.add(entry.getValue().config);
            }
        }

        return Collections.unmodifiableCollection(list);
    }

    /**
     * Each attached entry adds its surfaces value as a single element, so the result has one item
     * per attached use case, not one per surface.
     */
    public Collection getActiveSurfaces() {
        ArrayList result = new ArrayList();

        for (Entry<String, UseCaseInfo> entry : ((LinkedHashMap<String, UseCaseInfo>)secondary).entrySet()) {
            if (entry.getValue().attached) {
                result.add(entry.getValue().surfaces);
            }
        }

        return Collections.unmodifiableCollection(result);
    }

    /**
     * Converts the checked Camera2 CameraAccessException into CameraAccessError, keeping it as the
     * cause.
     */
    public CameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessError {
        try {
            return ((CameraManager)primary).getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            throw new CameraAccessError(e);
        }
    }

    /**
     * Type 7 iterates with a RowIterator over this instance; every other type hands this instance
     * to r7.
     */
    @Override
    public Iterator iterator() {
        switch (type) {
            case 7:
                return new RowIterator(this);
            default:
                return new r7(this);
        }
    }

    /**
     * Copies the values while holding the primary lock, the same monitor addCameras uses, so
     * callers get an insertion-ordered snapshot they may iterate freely.
     */
    public LinkedHashSet getAllUseCaseInfos() {
        synchronized (primary) {
            return new LinkedHashSet<>(
                    ((LinkedHashMap)secondary).values());
        }
    }

    /**
     * Always returns an empty immutable set; the declared exception is never thrown here.
     */
    public Set getCameraIdSet() throws CameraAccessError {
        return Collections.emptySet();
    }

    /**
     * True only when a line is present and its cents differ from the ticket's cts. For example,
     * cents 1200 against cts 1150 gives true, and a null line gives false.
     */
    public boolean hasPendingState() {
        ReleveLine line = (ReleveLine)secondary;
        return line != null && line.cents != ((Ticket2)primary).cts;
    }

    public void addCameras(CameraSet cameraSet) throws InitializationError {
        synchronized (primary) {
            try {
                cameraSet.getClass();
                // Copying into a LinkedHashSet drops duplicate ids but keeps their first order. An
                // id already in the map is replaced by the new camera.
                LinkedHashSet<String> idSet = new LinkedHashSet<String>(cameraSet.cameraIds);

                for (String id : idSet) {
                    AppLog.debug("CameraRepository", "Added camera: " + id);
                    ((LinkedHashMap)secondary).put(id, cameraSet.getCamera(id));
                }
            } catch (CameraUnavailable e) {
                // A CameraUnavailable from getCamera stops the loop; cameras put before it stay in
                // the map.
                throw new InitializationError(e);
            }
        }
    }

    /**
     * An id absent from the map counts as inactive rather than throwing.
     */
    public boolean isUseCaseActive(String useCaseId) {
        LinkedHashMap<String, UseCaseInfo> useCaseIdToInfo = ((LinkedHashMap<String, UseCaseInfo>) secondary);
        if (!useCaseIdToInfo.containsKey(useCaseId)) {
            return false;
        } else {
            return useCaseIdToInfo.get(useCaseId).attached;
        }
    }

    /**
     * Opens the camera through the CameraManager in primary and delivers state changes on the
     * CameraContext handler.
     */
    public void openCamera(
            String id,
            Executor executor,
            CameraDevice.StateCallback cameraDeviceCallback) throws CameraAccessError {
        // getClass() forces an early NullPointerException for a null executor or callback, before
        // the adapter is built or the camera is touched.
        executor.getClass();
        cameraDeviceCallback.getClass();
        StateCallbackAdapter adapterCallback = new StateCallbackAdapter(executor, cameraDeviceCallback);

        CameraContext context = (CameraContext)secondary;
        try {
            ((CameraManager)primary).openCamera(id, adapterCallback, context.handler);
        } catch (CameraAccessException e) {
            throw new CameraAccessError(e);
        }
    }

    /**
     * Secondary is another holder whose secondary map tracks subscribers. On completion, whatever
     * its result, the subscriber in this holder's primary is removed from that map.
     */
    @Override
    public void onComplete(Completion completion) {
        ((Map)((CameraHolder)secondary).secondary).remove((Subscriber)primary);
    }

    /**
     * Reads one ConstraintSet element into a new builder and stores it in the secondary
     * SparseArray under the set's id. Constraint, Guideline and Barrier tags open a holder.
     * Transform, Motion, Layout, CustomAttribute and PropertySet fill the open holder and throw if
     * none is open.
     */
    public void loadConstraintSet(Context context, XmlResourceParser parser) {
        ConstraintSetBuilder constraintSet = new ConstraintSetBuilder();
        int attrCount = parser.getAttributeCount();
        int idAttrIndex = -1;

        // Only the first attribute named id is used.
        for (int i = 0; i < attrCount; i++) {
            if ("id".equals(parser.getAttributeName(i))) {
                idAttrIndex = i;
                break;
            }
        }

        // a set without an id attribute is not loaded
        if (idAttrIndex == -1) {
            return;
        }

        String idAttrValue = parser.getAttributeValue(idAttrIndex);
        int setId = -1;
        // For a value with a slash, the part after the first slash is resolved as an id resource
        // in the app package, e.g. a value ending in /header looks up header.
        if (idAttrValue.contains("/")) {
            String name = idAttrValue.substring(idAttrValue.indexOf('/') + 1);
            setId = context.getResources().getIdentifier(name, "id", context.getPackageName());
        }

        // Resources.getIdentifier returns 0, not -1, for an unknown name, so this numeric fallback
        // runs only for values without a slash. It drops the first character and parses the rest,
        // e.g. @1234 gives 1234; a one-character value leaves setId at -1 and logs.
        if (setId == -1) {
            if (idAttrValue.length() > 1) {
                setId = Integer.parseInt(idAttrValue.substring(1));
            } else {
                Log.e("ConstraintLayoutStates", "error in parsing id");
            }
        }

        try {
            // Parsing continues from the parser's current event rather than rewinding.
            int eventType = parser.getEventType();

            ConstraintHolder holder = null;
            parseLoop:
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        parser.getName();

                        break;

                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        // Tags not listed here, including the ConstraintSet start tag itself, are
                        // skipped.
                        switch (startTag) {
                            case "Guideline":
                                holder = ConstraintSetBuilder.newConstraint(context, Xml.asAttributeSet(parser));
                                // Guideline and Barrier start a holder the same way Constraint
                                // does, then flag it as a guideline or set helper type 1.
                                holder.layout.isGuideline = true;

                                break;

                            case "Transform":
                                if (holder == null) {
                                    // Child tags need an open holder; the error message carries
                                    // the parser's current line number.
                                    throw new RuntimeException(
                                            "XML parser error must be within a Constraint " + parser.getLineNumber());
                                }
                                holder.transform.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                break;

                            case "Motion":
                                if (holder == null) {
                                    throw new RuntimeException(
                                            "XML parser error must be within a Constraint "
                                                    + parser.getLineNumber());
                                }
                                holder.motion.fillFromAttributes(context, Xml.asAttributeSet(parser));

                                break;

                            case "Barrier":
                                holder = ConstraintSetBuilder.newConstraint(context, Xml.asAttributeSet(parser));
                                holder.layout.helperType = 1;

                                break;

                            case "Layout":
                                if (holder == null) {
                                    throw new RuntimeException(
                                            "XML parser error must be within a Constraint "
                                                    + parser.getLineNumber());
                                }
                                holder.layout.fillFromAttributes(context, Xml.asAttributeSet(parser));

                                break;

                            case "Constraint":
                                holder = ConstraintSetBuilder.newConstraint(context, Xml.asAttributeSet(parser));

                                break;

                            case "CustomAttribute":
                                if (holder == null) {
                                    throw new RuntimeException(
                                            "XML parser error must be within a Constraint "
                                                    + parser.getLineNumber());
                                }
                                CustomAttributes.parse(context, parser, holder.customAttributes);

                                break;

                            case "PropertySet":
                                if (holder == null) {
                                    throw new RuntimeException(
                                            "XML parser error must be within a Constraint "
                                                    + parser.getLineNumber());
                                }
                                holder.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser));

                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        // The matching end tag stops the loop, so tags after this set are left for
                        // the caller.
                        if ("ConstraintSet".equals(endTag)) break parseLoop;

                        // The match ignores case. A Constraint, Guideline or Barrier holder is
                        // stored by its view id and cleared, so a child tag after this point needs
                        // a new Constraint.
                        if (endTag.equalsIgnoreCase("Constraint") || endTag.equalsIgnoreCase("Guideline")
                                || endTag.equalsIgnoreCase("Barrier")) {
                            constraintSet.constraints.put(holder.viewId, holder);
                            holder = null;
                        }

                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and read errors are only printed; the builder as filled so far is still stored
            // below.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((SparseArray)secondary).put(setId, constraintSet);
    }

    /**
     * The callback map keeps one adapter per callback, so registering the same callback twice
     * reuses the first adapter and ignores the second executor. CameraManager is registered with
     * that adapter on each call, on the CameraContext handler.
     */
    public void registerAvailabilityCallback(
            CallbackExecutor executor,
            CameraAvailabilityCallback callback) {
        CameraContext context = (CameraContext)secondary;
        AvailabilityAdapter adapter;
        synchronized (context.callbackMap) {
            adapter = (AvailabilityAdapter)context.callbackMap.get(callback);
            if (adapter == null) {
                adapter = new AvailabilityAdapter(executor, callback);
                context.callbackMap.put(callback, adapter);
            }
        }
        ((CameraManager)primary).registerAvailabilityCallback(adapter, context.handler);
    }


    /**
     * Wraps the callback the same way captureBurst does, for a single repeating request, and
     * returns the session's sequence id.
     */
    public int setRepeatingRequest(
            CaptureRequest request,
            CallbackExecutor executorCallback,
            CameraCaptureSession.CaptureCallback handlerCallback) throws CameraAccessException {
        CaptureCallbackAdapter callback = new CaptureCallbackAdapter(
                executorCallback,
                handlerCallback);
        return ((CameraCaptureSession)primary).setRepeatingRequest(
                request,
                callback,
                ((CameraHandler)secondary).handler);
    }

    /**
     * Type 0 treats any failure as impossible and throws. Type 9 calls cancel(false) on the
     * Canceller in secondary when the cause is a CancellationError, and otherwise sets the
     * Completer to null as onSuccess does. Other types check that the failure was a cancellation,
     * then report event code 1 for the surface.
     */
    @Override
    public void onFailure(Throwable throwable) {
        switch (type) {
            case 0:
                throw new IllegalStateException(
                        "Future should never fail. Did it get completed by GC?",
                        throwable);

            case 9: {
                Completer completer;
                if (throwable instanceof CancellationError) {
                    Ensure.check(null, ((Canceller)secondary).cancel(false));
                    return;
                }
                completer = (Completer)primary;
                Ensure.check(null, completer.set(null));
            }
                break;

            default: {
                boolean canceled = throwable instanceof CancellationError;
                Ensure.check(
                        "Camera surface session should only fail with request cancellation. "
                                + "Instead failed due to:\n"
                                + throwable,
                        canceled);
                Surface surface = (Surface)primary;
                ((Sink)secondary).accept(new SurfaceEvent(1, surface));
            }
        }
    }

    /**
     * Removes the adapter under the map lock, then sets its disabled flag under the adapter's own
     * lock before unregistering it from CameraManager.
     */
    public void unregisterAvailabilityCallback(CameraManager.AvailabilityCallback cameraAvailabilityCallback) {
        AvailabilityAdapter adapter;
        if (cameraAvailabilityCallback != null) {
            CameraContext context = (CameraContext) secondary;
            synchronized (context.callbackMap) {
                adapter = (AvailabilityAdapter) context.callbackMap.remove(cameraAvailabilityCallback);
            }
        } else {
            adapter = null;
        }

        if (adapter != null) {
            synchronized (adapter.lock) {
                adapter.disabled = true;
            }
        }
        ((CameraManager) primary).unregisterAvailabilityCallback(adapter);
    }

    /**
     * Replaces the info of a tracked use case with one built from the new arguments while carrying
     * over attached and state, so an update never changes attachment. Unknown keys are ignored and
     * not added.
     */
    public void updateUseCase(
            String cameraId,
            UseCaseConfig useCaseConfig,
            ConfigProvider configProvider,
            UseCaseDefaults useCaseDefaults,
            List list) {
        LinkedHashMap<String, UseCaseInfo> useCaseIdToInfo = ((LinkedHashMap<String, UseCaseInfo>) secondary);
        if (!useCaseIdToInfo.containsKey(cameraId)) {
            return;
        }

        UseCaseInfo useCaseInfo = new UseCaseInfo(useCaseConfig, configProvider, useCaseDefaults, list);
        UseCaseInfo oldUseCaseInfo = useCaseIdToInfo.get(cameraId);
        useCaseInfo.attached = oldUseCaseInfo.attached;
        useCaseInfo.state = oldUseCaseInfo.state;

        useCaseIdToInfo.put(cameraId, useCaseInfo);
    }

    /**
     * Each map is copied under its own lock, and subscribers are called after the locks are
     * released. With `all` true every entry counts; otherwise only entries mapped to true do.
     */
    public void notifyCompletion(boolean all, Status status) {
        HashMap primaryCopy;
        // For the synchronized WeakHashMaps made by the type 20 constructor,
        // Collections.synchronizedMap locks on the map itself, so this block keeps the copy's
        // iteration atomic with other map calls.
        synchronized ((Map)primary) {
            primaryCopy = new HashMap<>((Map)primary);
        }
        HashMap<Subscriber, Boolean> secondaryCopy;
        synchronized ((Map)secondary) {
            secondaryCopy = new HashMap<>((Map)secondary);
        }

        // The primary copy is walked first, then the secondary copy, and both loops use the same
        // filter. Example: all false with {s1: true, s2: false} fails only s1, with a new Result
        // wrapping status.
        Iterator iterator = primaryCopy.entrySet().iterator();
        while (true) {
            Entry entry;
            do {
                if (!iterator.hasNext()) {
                    iterator = secondaryCopy.entrySet().iterator();

                    while (true) {
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }

                            entry = (Entry) iterator.next();
                        } while (!all && !(Boolean) entry.getValue());
                        ((Subscriber)entry.getKey())
                                .trySetException(new Result(status));
                    }
                }

                entry = (Entry)iterator.next();
            } while (!all && !(Boolean)entry.getValue());

            ((Subscriber)entry.getKey()).trySetException(new Result(status));
        }
    }

    /*$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
     *
     *     C O N S T R U C T O R S
     *
     */

    public CameraHolder(
            Object primary,
            int type,
            Object secondary) {
        // Generic form: the role and both fields are taken as given.
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    public CameraHolder(
            Object secondary,
            Object primary,
            int type,
            boolean ignored) {
        // Takes secondary before primary, the reverse of the three-argument form's order.
        this.type = type;
        this.secondary = secondary;
        this.primary = primary;
    }

    public CameraHolder(String name, Backend backend, Options options) {
        // Role 18 keeps the name as secondary and the backend as primary.
        this.type = 18;
        this.secondary = name;
        this.primary = backend;
    }

    public CameraHolder(
            CameraCaptureSession session,
            CameraHandler handler) {
        // Role 1 is the capture-session wrapper used by captureBurst and setRepeatingRequest;
        // getClass() rejects a null session at construction.
        this.type = 1;
        session.getClass();
        this.primary = session;
        this.secondary = handler;
    }

    public CameraHolder(int type) {
        this.type = type;
        // Role 16 pairs a z_2 with a HashMap. Role 20 makes both fields synchronized WeakHashMaps,
        // whose keys drop out once unreachable elsewhere. Any other role gets a plain lock object
        // and a LinkedHashMap, the pair used by addCameras and getAllUseCaseInfos.
        switch (type) {
            case 16:
                this.primary = new z_2();
                this.secondary = new HashMap<>();
                break;
            case 20:
                {
                    primary = Collections.synchronizedMap(new WeakHashMap<>());
                    secondary = Collections.synchronizedMap(new WeakHashMap<>());
                }
                break;
            default:
                primary = new Object();
                secondary = new LinkedHashMap<>();
                break;
        }
    }

    public CameraHolder(String cameraId, int type) {
        this.type = type;
        switch (type) {
            // Role 17 is the use-case table: primary holds the camera id logged by
            // getAttachedUseCases, and secondary holds the ordered map of use-case infos.
            case 17:
                this.secondary = new LinkedHashMap<>();

                this.primary = cameraId;
                break;
            default:
                // Other roles fetch the ExtraSupportedOutputSizeQuirk from Services and wrap the
                // id in t_2.
                this.primary = Services.INSTANCE.get(ExtraSupportedOutputSizeQuirk.class);

                this.secondary = new t_2(cameraId);
                break;
        }
    }

    public CameraHolder(Context context, CameraContext cameraContext) {
        this.type = 2;
        // Role 2 reaches CameraManager through the system camera service. The CameraContext
        // supplies the handler and callback map used by openCamera and the availability methods.
        this.primary = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        this.secondary = cameraContext;
    }

    public CameraHolder(app.ui2.Prescription presc,
                        ArrayList patientThunes,
                        OrphelinsSummary bilan,
                        ArrayList bilanThunesX) {
        // Role 12 stores only the two lists as primary and secondary.
        this.type = 12;
        Checks.checkNotNull(bilan, "bilan");

        this.primary = patientThunes;
        this.secondary = bilanThunesX;
    }

    public CameraHolder(EditText textView) {
        // Role 5 attaches a TextWatcherHolder to the field and installs one EditableFactory shared
        // by every instance.
        this.type = 5;
        this.primary = textView;
        TextWatcherHolder textWatcherHolder = new TextWatcherHolder(textView);
        this.secondary = textWatcherHolder;
        textView.addTextChangedListener(textWatcherHolder);
        // Double-checked creation: the second null test under the lock stops two threads from each
        // building a factory.
        if (EditableFactory.instance == null) {
            synchronized (EditableFactory.lock) {
                if (EditableFactory.instance == null) {
                    EditableFactory editableFactory = new EditableFactory();
                    try {
                        // The watcher class is looked up by name without being initialized. Any
                        // failure is swallowed, leaving watcherClass unchanged.
                        EditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher",
                                false, EditableFactory.class.getClassLoader());
                    }
                    catch (Throwable unused) {
                    }
                    EditableFactory.instance = editableFactory;
                }
            }
        }
        textView.setEditableFactory(EditableFactory.instance);
    }

    public CameraHolder(Ticket2 ticket, ReleveLine line) {
        // Role 13 is the ticket and line pair read by hasPendingState; a null line there means no
        // pending state.
        this.type = 13;
        Checks.checkNotNull(ticket, "ticket");
        this.primary = ticket;
        this.secondary = line;
    }

    public CameraHolder(CharSequence input, FilterSource filters) {
        // Role 8 stores the input text and the filter source, cast to Filter.
        this.type = 8;
        Checks.checkNotNull(input, "input");
        this.primary = input;
        this.secondary = (Filter)filters;
    }


}
