/*
 * Creates, checks and initializes mediation network adapters, driven by an integer selector and a
 * ValueSet of keyed values passed to applyFunction. The mode fixed at construction picks the role:
 * mode 0 handles selector 8106, which builds an adapter and hands it a callback array, and
 * selector 8229, which reports whether an adapter class loads. Any other mode handles selector
 * 8100, which logs the init, privacy and mediation settings and then builds and calls the adapter,
 * returning whether that worked. Adapters come either from a registry function for seven known
 * network names or from a class loaded by name and created with its no-argument constructor. Both
 * callback helpers pass a SparseArray with the Context under 8009 and the settings under 8424 to
 * the adapter, but only when the adapter object is a Function.
 */
package app.mediation;

import adn.AdnFunctionRegistry;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import callback.CallbackUtils;

import com.adbridge.core.AdapterBase;
import com.adbridge.log.AdLogger;
import com.adbridge.values.ValueSetWrapper;
import com.bykv.vk.openvk.api.proto.ValueSet;

import config.RequestConfig;

import custom.CustomInitConfig;

import device.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.json.JSONObject;

import util.LocationInfo;
import util.ObjectUtils;

/**
 * mode 为 0 时负责创建和检查 ADN 适配器，其他 mode 负责打印初始化配置并初始化 ADN。
 * 用法：AdnInitializer.getInstance().applyFunction(...)
 */
public final class AdnInitializer extends AdapterBase {
    /**
     * Shared singleton used by getInstance; volatile so a thread that sees it non-null also sees a
     * fully built object. Only getInstance assigns it, and always with mode 0.
     */
    public static volatile AdnInitializer instance;
    /**
     * Picks the branch in applyFunction. 0 means dispatchAdapter, and any other value means
     * initAdapter. It is final, so one instance never switches roles.
     */
    public final int mode;

    public AdnInitializer(int mode) {
        this.mode = mode;
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static AdnInitializer getInstance() {
        if (instance == null) {
            synchronized (AdnInitializer.class) {
                if (instance == null) instance = new AdnInitializer(0);
            }
        }
        return instance;
    }

    /**
     * Always returns null.
     */
    @Override
    public final SparseArray get() {
        return null;
    }

    /**
     * Builds a fresh argument array for the adapter action and does nothing unless the action is a
     * Function. Key 8009 gets the Context read from the caller's array. Key 8424 gets a nested
     * settings array when one is present, otherwise the caller's whole array. setters must be
     * non-null, because its array is read before the type check.
     */
    public static void invokeCallback(Object action, ValueSet setters) {
        SparseArray<Object> sparseArray = setters.sparseArray();
        if (action instanceof Function) {
            SparseArray args = new SparseArray<>();
            args.put(8009, (Context) objectValue(sparseArray.get(8009), Context.class, null));
            Object nested = objectValue(sparseArray.get(8424), Object.class, null);
            SparseArray nestedArray = null;
            // The nested value under 8424 may arrive either as a ValueSet or as a raw SparseArray;
            // both are reduced to a SparseArray so the adapter always receives the same shape.
            if (nested instanceof ValueSet) {
                nestedArray = ((ValueSet) nested).sparseArray();
            } else if (nested instanceof SparseArray) {
                nestedArray = (SparseArray) nested;
            }
            // When 8424 is missing or holds some other type, the adapter still gets all the
            // settings by receiving the outer array itself under 8424.
            if (nestedArray != null) {
                args.put(8424, nestedArray);
            } else {
                args.put(8424, sparseArray);
            }
            // The same array is first passed to CallbackUtils.invoke with code 8241, then applied
            // to the action, so both see identical contents.
            CallbackUtils.invoke(8241, args, -99999987, -99999985, Void.class);
            ((Function) action).apply(args);
        }
    }

    /**
     * Variant used on the 8100 path. The Context comes from DeviceInfo instead of the settings,
     * and setters may be null, in which case 8424 holds null. The array also carries 8240 under
     * -99999987 and Void.class under -99999985 before it is applied.
     */
    public static void invokeFallbackCallback(Object action, ValueSet setters) {
        if (action instanceof Function) {
            SparseArray sparseArray = new SparseArray<>();
            sparseArray.put(8009, DeviceInfo.getContext());
            sparseArray.put(8424, setters == null ? null : setters.sparseArray());
            sparseArray.put(-99999987, 8240);
            sparseArray.put(-99999985, Void.class);
            ((Function) action).apply(sparseArray);
        }
    }

    /**
     * returnType is used only in mode 0; initAdapter ignores it. Each path returns null for
     * selectors it does not handle.
     */
    @Override
    public final Object applyFunction(int selector, ValueSet setters, Class returnType) {
        switch (mode) {
            case 0:
                return dispatchAdapter(selector, setters, returnType);
            default:
                return initAdapter(selector, setters);
        }
    }

    // 8106：创建 ADN 适配器并回调；8229：检查适配器类是否存在
    private final Object dispatchAdapter(int selector, ValueSet setters, Class returnType) {
        // For 8106 the settings to read are resolved first. If key 8424 holds a non-empty
        // SparseArray, its unwrapped ValueSet is used. If that array is empty or missing, or
        // unwrapping yields null, the original setters are used. Null setters leave this null.
        ValueSet unwrappedSetters;
        String className = "";
        if (selector == 8106) {
            if (setters != null) {
                SparseArray sparseArray = setters.objectValue(8424, SparseArray.class);
                if (sparseArray != null && sparseArray.size() > 0) {
                    unwrappedSetters = ValueSetWrapper.of(sparseArray).unwrap();
                } else {
                    unwrappedSetters = null;
                }
                if (unwrappedSetters == null) {
                    unwrappedSetters = setters;
                }
            } else {
                unwrappedSetters = null;
            }
            try {
                // adnName is null when there are no settings, "" for an empty set, and otherwise
                // the string under 8003. An empty set therefore matches no case and falls through
                // to loading a class by name.
                String adnName = null;
                if (unwrappedSetters != null) {
                    if (!unwrappedSetters.isEmpty()) {
                        adnName = unwrappedSetters.stringValue(8003);
                    } else {
                        adnName = "";
                    }
                }

                // Each of the seven known names maps to a creator function from the registry. An
                // unknown name, an empty name or a null name leaves creator null, which sends
                // control to the reflection branch below.
                Function<SparseArray<Object>, Object> creator = null;
                if (adnName != null) {
                    switch (adnName) {
                        case "unity":
                            creator = AdnFunctionRegistry.unity;
                            break;
                        case "gdt":
                            creator = AdnFunctionRegistry.gdt;
                            break;
                        case "mintegral":
                            creator = AdnFunctionRegistry.mintegral;
                            break;
                        case "baidu":
                            creator = AdnFunctionRegistry.baidu;
                            break;
                        case "xiaomi":
                            creator = AdnFunctionRegistry.xiaomi;
                            break;
                        case "ks":
                            creator = AdnFunctionRegistry.ks;
                            break;
                        case "sigmob":
                            creator = AdnFunctionRegistry.sigmob;
                            break;
                        default:
                    }
                }

                if (creator != null) {
                    SparseArray<Object> args = new SparseArray<>();
                    // The creator receives the integer under 8561 as its -99999987 entry, or 0
                    // when the settings are null or empty, and Object.class as its -99999985
                    // entry. Its result goes to invokeCallback with the original setters, not the
                    // unwrapped ones.
                    int val = (unwrappedSetters != null && !unwrappedSetters.isEmpty()) ?
                            unwrappedSetters.intValue(8561) : 0;
                    args.put(-99999987, val);
                    args.put(-99999985, Object.class);

                    // 执行并回传
                    invokeCallback(creator.apply(args), setters);
                } else {
                    // The class name comes from 8010 only when settings exist and are non-empty.
                    // Otherwise it stays "", and Class.forName("") throws ClassNotFoundException,
                    // which the catch below logs.
                    if (unwrappedSetters != null && !unwrappedSetters.isEmpty()) {
                        className = unwrappedSetters.stringValue(8010);
                    }
                    // The class needs an accessible no-argument constructor; otherwise the
                    // exceptions caught below are thrown. The new object is used only if it turns
                    // out to be a Function, as invokeCallback checks.
                    Object newInstance = Class.forName(className).newInstance();
                    invokeCallback(newInstance, setters);
                }
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                // The version-mismatch warning appears only when the missing class name starts
                // with the built-in adapter package prefix; an empty or custom name is just
                // logged. Runtime exceptions thrown by a creator function or a callback are not
                // caught here and reach the caller.
                AdLogger.logError(e);
                if (!TextUtils.isEmpty(className) && className.startsWith("com.bytedance.msdk.adapter.")) {
                    AdLogger.logWarning("TTMediationSDK", "当前接入的ADN-Adapter版本可能不适配，7000版本起SDK和所有Adapter都需要升级，请检查接入的版本是否正确");
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else if (selector == 8229) {
            // Selector 8229 needs non-null setters. It tries the name under 8560 first and the
            // name under 8010 second, returning true if either class loads. For example, if 8560
            // is missing, Class.forName(null) throws NullPointerException, which the Throwable
            // catch takes, and the 8010 name is tried next.
            String adapterClassName = setters.stringValue(8010);
            String adapterName = setters.stringValue(8560);
            try {
                Class.forName(adapterName);
                return true;
            } catch (Throwable e) {
                AdLogger.logError(e);
                // Second attempt. Only a missing class on this attempt can trigger the version
                // warning, again limited to names under the built-in adapter package prefix.
                try {
                    Class.forName(adapterClassName);
                    return true;
                } catch (ClassNotFoundException | NoClassDefFoundError e1) {
                    AdLogger.logError(e1);
                    if (!TextUtils.isEmpty(adapterClassName) && adapterClassName.startsWith("com.bytedance.msdk.adapter.")) {
                        AdLogger.logWarning("TTMediationSDK", "当前接入的ADN-Adapter版本可能不适配，7000版本起SDK和所有Adapter都需要升级，请检查接入的版本是否正确");
                    }
                } catch (Throwable th) {
                    AdLogger.logError(th);
                }
                // Reached only when both names fail to load, for any reason.
                return false;
            }
        }
        // Returned for any selector other than 8106 and 8229, and at the end of every 8106 path,
        // whether or not it succeeded.
        return null;
    }

    // 8100：打印初始化配置，然后初始化 ADN 适配器，返回是否成功
    private Object initAdapter(int selector, ValueSet setters) {
        // Only selector 8100 is handled; everything else returns null at the end. The long logging
        // section below only reads values. Apart from calling any supplier found in the privacy
        // settings, it changes no state before the initialization step.
        if (selector == 8100) {
            RequestConfig requestConfig = new RequestConfig(2);
            // initConfig is the same object as setters, so reads made directly on setters after a
            // hasInitConfig check use the same data. The mediation settings come from 8457 and the
            // privacy settings from 8475, each unwrapped from a SparseArray.
            requestConfig.initConfig = setters;
            if (setters != null) {
                requestConfig.mediationConfig = ValueSetWrapper.of(setters.objectValue(8457, SparseArray.class)).unwrap();
                requestConfig.privacyConfig = ValueSetWrapper.of(setters.objectValue(8475, SparseArray.class)).unwrap();
            }
            AdLogger.logVerbose("MEDIATION_LOG", "---------  sdk 初始化信息 start ----");
            AdLogger.logVerbose("MEDIATION_LOG", "isDebug：" + (setters != null ? setters.booleanValue(1) : false));
            StringBuilder sb = new StringBuilder("getClassName：");
            // Each appendAndLog call receives the value for the builder's current label and the
            // text of the next label, and the builder it returns is reused. The last label's value
            // is appended and logged directly. When hasInitConfig is false, fields log as "" or
            // null.
            boolean hasInitConfig = requestConfig.hasInitConfig();
            sb = CallbackUtils.appendAndLog(sb,
                    hasInitConfig ? ((ValueSet) requestConfig.initConfig).stringValue(8010) : "", "MEDIATION_LOG", "getAppId：");
            sb = CallbackUtils.appendAndLog(sb,
                    requestConfig.hasInitConfig() ? setters.stringValue(3) : null, "MEDIATION_LOG", "getAppName：");
            sb = CallbackUtils.appendAndLog(sb,
                    requestConfig.hasInitConfig() ? setters.stringValue(8) : "", "MEDIATION_LOG", "getADNName：");
            sb = CallbackUtils.appendAndLog(sb,
                    requestConfig.hasInitConfig() ? ((ValueSet) requestConfig.initConfig).stringValue(8003) : "", "MEDIATION_LOG", "getAppKey：");
            sb = CallbackUtils.appendAndLog(sb,
                    requestConfig.hasInitConfig() ? setters.stringValue(8005) : "", "MEDIATION_LOG", "getInitCallback：");
            sb.append(requestConfig.hasInitConfig() ? ObjectUtils.toFunction(setters.objectValue(8300, Object.class)) : null);
            AdLogger.logVerbose("MEDIATION_LOG", sb.toString());
            AdLogger.logVerbose("MEDIATION_LOG", "getAgeGroup：" + (requestConfig.hasInitConfig() ? setters.intValue(7) : 0));
            AdLogger.logVerbose("MEDIATION_LOG", "isCustom：" + (requestConfig.hasInitConfig() && ((ValueSet) requestConfig.initConfig).booleanValue(8098)));
            // The custom init config under 8099 is read twice: once to test for null and once to
            // print it.
            if (requestConfig.hasInitConfig() && setters.objectValue(8099, CustomInitConfig.class) != null) {
                AdLogger.logVerbose("MEDIATION_LOG", "getCustomInitConfig：" + setters.objectValue(8099, CustomInitConfig.class));
            } else {
                AdLogger.logVerbose("MEDIATION_LOG", "getCustomInitConfig：null");
            }
            AdLogger.logVerbose("MEDIATION_LOG", "getCustomInitMap：" + (requestConfig.hasInitConfig() ? (Map) setters.objectValue(8400, Map.class) : null));
            StringBuilder gmConfigLog = new StringBuilder();
            gmConfigLog.append("getCustomGMConfiguration：");
            gmConfigLog.append(requestConfig.hasInitConfig() ? ObjectUtils.toFunction(setters.objectValue(8401, Object.class)) : null);
            AdLogger.logVerbose("MEDIATION_LOG", gmConfigLog.toString());
            StringBuilder versions = new StringBuilder("getKsAdapterVersion：");
            // The version fields are guarded by setters != null rather than by hasInitConfig. The
            // values under 8410 through 8418 are paired, in order, with the labels passed
            // alongside them.
            versions = CallbackUtils.appendAndLog(versions, setters != null ? setters.stringValue(8410) : "", "MEDIATION_LOG", "getGromoreVersion：");
            versions = CallbackUtils.appendAndLog(versions, setters != null ? setters.stringValue(8411) : "", "MEDIATION_LOG", "getAdmobAdapterVersion：");
            versions = CallbackUtils.appendAndLog(versions, setters != null ? setters.stringValue(8412) : "", "MEDIATION_LOG", "getBaiduAdapterVersion：");
            versions = CallbackUtils.appendAndLog(versions, setters != null ? setters.stringValue(8413) : "", "MEDIATION_LOG", "getGdtAdapterVersion：");
            versions = CallbackUtils.appendAndLog(versions, setters != null ? setters.stringValue(8414) : "", "MEDIATION_LOG", "getKlevinAdapterVersion：");
            versions = CallbackUtils.appendAndLog(versions, setters != null ? setters.stringValue(8415) : "", "MEDIATION_LOG", "getMintegralAdapterVersion：");
            versions = CallbackUtils.appendAndLog(versions, setters != null ? setters.stringValue(8416) : "", "MEDIATION_LOG", "getSigmobAdapterVersion：");
            versions = CallbackUtils.appendAndLog(versions, setters != null ? setters.stringValue(8417) : "", "MEDIATION_LOG", "getUnityAdapterVersion：");
            versions = CallbackUtils.appendAndLog(versions, setters != null ? setters.stringValue(8418) : "", "MEDIATION_LOG", "getMap：");
            // With no settings an empty HashMap is printed, which shows as {}.
            versions.append(setters != null ? (Map) setters.objectValue(8425, Map.class) : new HashMap());
            AdLogger.logVerbose("MEDIATION_LOG", versions.toString());
            AdLogger.logVerbose("MEDIATION_LOG", "---------  sdk 初始化信息 end ----");
            AdLogger.logVerbose("MEDIATION_LOG", "---------  sdk 隐私设置 start ----");
            ValueSet privacyConfig = (ValueSet) requestConfig.privacyConfig;
            // The privacy permission flags default to true when there are no privacy settings; the
            // mediation flags further down default to false.
            AdLogger.logVerbose("MEDIATION_LOG", "isCanUseLocation：" + (privacyConfig != null ? privacyConfig.booleanValue(8024) : true));
            LocationInfo location = null;
            if (privacyConfig != null) {
                // Location is built only when the value under 8312, after ObjectUtils.toFunction,
                // is a Supplier that returns a SparseArray. Each coordinate under 8481 and 8482
                // falls back to 0.0, so an array holding only 8481 = 31.2 gives 31.2 and 0.0.
                Object locationProvider = ObjectUtils.toFunction(privacyConfig.objectValue(8312, Object.class));
                if (locationProvider != null) {
                    Object locationValues = null;
                    if (locationProvider instanceof Supplier) {
                        locationValues = ((Supplier) locationProvider).get();
                    }
                    if (locationValues instanceof SparseArray) {
                        SparseArray sparseArray = (SparseArray) locationValues;
                        location = new LocationInfo((Double) ObjectUtils.valueOrDefault(sparseArray.get(8481), Double.class, Double.valueOf(0.0d)), (Double) ObjectUtils.valueOrDefault(sparseArray.get(8482), Double.class, Double.valueOf(0.0d)));
                    }
                }
            }
            if (location != null) {
                AdLogger.logVerbose("MEDIATION_LOG", "getLocation getLatitude：" + location.latitude);
                AdLogger.logVerbose("MEDIATION_LOG", "getLocation getLongitude：" + location.longitude);
            } else {
                AdLogger.logVerbose("MEDIATION_LOG", "getLocation is null");
            }
            AdLogger.logVerbose("MEDIATION_LOG", "appList：" + (privacyConfig != null ? privacyConfig.booleanValue(8026) : true));
            AdLogger.logVerbose("MEDIATION_LOG", "isCanUsePhoneState：" + (privacyConfig != null ? privacyConfig.booleanValue(8023) : true));
            // The value under 8311 is read the same way here and four more times below, so its
            // supplier runs once for each read. A non-Supplier value is discarded, and a missing
            // 8027 entry gives false.
            boolean limitPersonalAds = false;
            if (privacyConfig != null) {
                Object provider = ObjectUtils.toFunction(privacyConfig.objectValue(8311, Object.class));
                if (provider != null) {
                    if (provider instanceof Supplier) {
                        provider = ((Supplier) provider).get();
                    } else {
                        provider = null;
                    }
                    if (provider instanceof SparseArray) {
                        limitPersonalAds = (Boolean) ObjectUtils.valueOrDefault(((SparseArray) provider).get(8027), Boolean.class, false);
                    }
                }
            }
            AdLogger.logVerbose("MEDIATION_LOG", "isLimitPersonalAds：" + limitPersonalAds);
            // The IMEI builder is finished with the flag under 8480 from wifiConfig, which is the
            // same privacy ValueSet under another name.
            StringBuilder imeiBuilder = CallbackUtils.appendAndLog(new StringBuilder("getDevImei："),
                    privacyConfig != null ? privacyConfig.stringValue(8484) : "", "MEDIATION_LOG", "isCanUseWifiState：");
            ValueSet wifiConfig = (ValueSet) requestConfig.privacyConfig;
            AdLogger.logVerbose("MEDIATION_LOG", imeiBuilder.append(wifiConfig != null ? wifiConfig.booleanValue(8480) : true).toString());
            AdLogger.logVerbose("MEDIATION_LOG",
                    CallbackUtils.appendAndLog(new StringBuilder("getMacAddress："),
                            privacyConfig != null ? privacyConfig.stringValue(8487) : "", "MEDIATION_LOG", "isCanUseWriteExternal：")
                            .append(privacyConfig != null ? privacyConfig.booleanValue(8025) : true).toString());
            AdLogger.logVerbose("MEDIATION_LOG", "isCanUseAndroidId：" + (privacyConfig != null ? privacyConfig.booleanValue(8479) : true));
            AdLogger.logVerbose("MEDIATION_LOG",
                    CallbackUtils.appendAndLog(new StringBuilder("getAndroidId："),
                            privacyConfig != null ? privacyConfig.stringValue(8485) : "", "MEDIATION_LOG", "isCanUseMessage：")
                            .append(privacyConfig != null ? privacyConfig.booleanValue(8562) : true).toString());
            // Starts as an empty list, so "[]" is logged when no privacy settings exist. If the
            // supplier's array lacks 8476, the list becomes null, which the check below handles.
            // Its elements are expected to be Strings, because the logging cast runs outside the
            // try block further down.
            List appList = new LinkedList();
            if (privacyConfig != null) {
                Object appListProvider = ObjectUtils.toFunction(privacyConfig.objectValue(8311, Object.class));
                if (appListProvider != null) {
                    Object appListValues = null;
                    if (appListProvider instanceof Supplier) {
                        appListValues = ((Supplier) appListProvider).get();
                    }
                    if (appListValues instanceof SparseArray) {
                        appList = (List) ObjectUtils.valueOrDefault(((SparseArray) appListValues).get(8476), List.class, null);
                    }
                }
            }
            StringBuilder appListLog = new StringBuilder();
            appListLog.append("getAppList：");
            appListLog.append(appList);
            AdLogger.logVerbose("MEDIATION_LOG", appListLog.toString());
            if (appList != null) {
                Iterator it = appList.iterator();
                while (it.hasNext()) {
                    AdLogger.logVerbose("MEDIATION_LOG", "getAppList item: " + ((String) it.next()));
                }
            }
            // Same pattern as the app list, using key 8477. The list may end up null, and its
            // items are cast to String when logged.
            List devImeis = new LinkedList();
            if (privacyConfig != null) {
                Object imeiProvider = ObjectUtils.toFunction(privacyConfig.objectValue(8311, Object.class));
                if (imeiProvider != null) {
                    Object imeiValues = null;
                    if (imeiProvider instanceof Supplier) {
                        imeiValues = ((Supplier) imeiProvider).get();
                    }
                    if (imeiValues instanceof SparseArray) {
                        devImeis = (List) ObjectUtils.valueOrDefault(((SparseArray) imeiValues).get(8477), List.class, null);
                    }
                }
            }
            StringBuilder devImeisLog = new StringBuilder();
            devImeisLog.append("getDevImeis：");
            devImeisLog.append(devImeis);
            AdLogger.logVerbose("MEDIATION_LOG", devImeisLog.toString());
            if (devImeis != null) {
                Iterator imeiIterator = devImeis.iterator();
                while (imeiIterator.hasNext()) {
                    AdLogger.logVerbose("MEDIATION_LOG", "getDevImeis item: " + ((String) imeiIterator.next()));
                }
            }
            // canUseOaid is true when there is no privacy config or no supplier. If a supplier
            // returns an array without 8478, it becomes false, because that lookup's default is
            // false.
            StringBuilder oaidBuilder = CallbackUtils.appendAndLog(new StringBuilder("getDevOaid："),
                    privacyConfig != null ? privacyConfig.stringValue(8486) : "", "MEDIATION_LOG", "isCanUseOaid：");
            boolean canUseOaid = true;
            if (privacyConfig != null) {
                Object oaidProvider = ObjectUtils.toFunction(privacyConfig.objectValue(8311, Object.class));
                if (oaidProvider != null) {
                    Object oaidValues = null;
                    if (oaidProvider instanceof Supplier) {
                        oaidValues = ((Supplier) oaidProvider).get();
                    }
                    if (oaidValues instanceof SparseArray) {
                        canUseOaid = (Boolean) ObjectUtils.valueOrDefault(((SparseArray) oaidValues).get(8478), Boolean.class, false);
                    }
                }
            }
            AdLogger.logVerbose("MEDIATION_LOG", oaidBuilder.append(canUseOaid).toString());
            ValueSet macConfig = (ValueSet) requestConfig.privacyConfig;
            AdLogger.logVerbose("MEDIATION_LOG", "isCanUseMacAddress：" + (macConfig != null ? macConfig.booleanValue(8480) : true));
            // Same asymmetry as the OAID flag: true without a supplier, and false if the
            // supplier's array lacks 8028.
            boolean programmaticRecommend = true;
            if (privacyConfig != null) {
                Object recommendProvider = ObjectUtils.toFunction(privacyConfig.objectValue(8311, Object.class));
                if (recommendProvider != null) {
                    Object recommendValues = null;
                    if (recommendProvider instanceof Supplier) {
                        recommendValues = ((Supplier) recommendProvider).get();
                    }
                    if (recommendValues instanceof SparseArray) {
                        programmaticRecommend = (Boolean) ObjectUtils.valueOrDefault(((SparseArray) recommendValues).get(8028), Boolean.class, false);
                    }
                }
            }
            AdLogger.logVerbose("MEDIATION_LOG", "isProgrammaticRecommend：" + programmaticRecommend);
            AdLogger.logVerbose("MEDIATION_LOG", "isCanUsePermissionRecordAudio：" + (privacyConfig != null ? privacyConfig.booleanValue(8549) : true));
            AdLogger.logVerbose("MEDIATION_LOG", "---------  sdk 隐私设置 end ----");
            AdLogger.logVerbose("MEDIATION_LOG", "---------  sdk 聚合信息 start ----");
            // Mediation fields default to false, "", an empty map or null when the 8457 settings
            // were absent or unwrapped to null.
            ValueSet mediationConfig = (ValueSet) requestConfig.mediationConfig;
            AdLogger.logVerbose("MEDIATION_LOG", "getHttps：" + (mediationConfig != null ? mediationConfig.booleanValue(8458) : false));
            StringBuilder wxBuilder = CallbackUtils.appendAndLog(new StringBuilder("getWxAppId："),
                    mediationConfig != null ? mediationConfig.stringValue(8459) : "", "MEDIATION_LOG", "getPublisherDid：");
            wxBuilder = CallbackUtils.appendAndLog(wxBuilder,
                    mediationConfig != null ? mediationConfig.stringValue(8460) : "", "MEDIATION_LOG", "isOpenAdnTest：");
            AdLogger.logVerbose("MEDIATION_LOG", wxBuilder.append(mediationConfig != null ? mediationConfig.booleanValue(8461) : false).toString());
            StringBuilder segmentInfoLog = new StringBuilder();
            segmentInfoLog.append("getMediationConfigUserInfoForSegment：");
            // The segment user info under 8310 is printed after conversion by
            // ObjectUtils.toFunction, so the log shows whatever that conversion returns.
            segmentInfoLog.append(mediationConfig != null ? ObjectUtils.toFunction(mediationConfig.objectValue(8310, Object.class)) : null);
            AdLogger.logVerbose("MEDIATION_LOG", segmentInfoLog.toString());
            AdLogger.logVerbose("MEDIATION_LOG", "getLocalExtra：" + (mediationConfig != null ? (Map) mediationConfig.objectValue(8462, Map.class) : new HashMap()));
            AdLogger.logVerbose("MEDIATION_LOG", "getCustomLocalConfig：" + (mediationConfig != null ? (JSONObject) mediationConfig.objectValue(8463, JSONObject.class) : null));
            AdLogger.logVerbose("MEDIATION_LOG",
                    CallbackUtils.appendAndLog(new StringBuilder("getOpensdkVer："),
                            mediationConfig != null ? mediationConfig.stringValue(8464) : "", "MEDIATION_LOG", "isWxInstalled：")
                            .append(mediationConfig != null ? mediationConfig.booleanValue(8465) : false).toString());
            AdLogger.logVerbose("MEDIATION_LOG", "isSupportH265：" + (mediationConfig != null ? mediationConfig.booleanValue(8466) : false));
            AdLogger.logVerbose("MEDIATION_LOG", "isSupportSplashZoomout：" + (mediationConfig != null ? mediationConfig.booleanValue(8467) : false));
            AdLogger.logVerbose("MEDIATION_LOG", "---------  sdk 聚合信息 end ----");
            boolean initialized;
            // 自定义 ADN 的类加载失败时不提示版本不适配
            boolean customAdapter = false;
            // Initialization step. It returns true only when the adapter was obtained and its
            // callback ran without throwing. It returns false when a class is missing or anything
            // else throws.
            try {
                Class adapterClass = null;
                boolean handled = false;
                // The built-in path runs when the init config does not mark the adapter as custom
                // (8098 false, or no init config at all), or when the custom settings under 8545
                // unwrap to null. Only a custom flag together with usable 8545 settings takes the
                // custom branch.
                if ((requestConfig.hasInitConfig() ? !((ValueSet) requestConfig.initConfig).booleanValue(8098) : true)
                        || (requestConfig.hasInitConfig() ? ValueSetWrapper.of(((ValueSet) requestConfig.initConfig).objectValue(8545, SparseArray.class)).unwrap() : null) == null) {
                    ValueSet initConfig = (ValueSet) requestConfig.initConfig;
                    String adapterName = initConfig != null ? initConfig.stringValue(8560) : null;
                    String adnName = requestConfig.hasInitConfig() ? ((ValueSet) requestConfig.initConfig).stringValue(8003) : "";
                    Function function = null;
                    // A registry function is used only when both names are present,
                    // AdnFunctionRegistry.matches accepts the pair, and the network name is one of
                    // the seven listed. In every other case the adapter class is loaded by name
                    // instead.
                    if ((adapterName != null && adnName != null ? AdnFunctionRegistry.matches(adapterName, adnName) : false) && adnName != null) {
                        switch (adnName) {
                            case "sigmob":
                                function = AdnFunctionRegistry.sigmob;
                                break;
                            case "xiaomi":
                                function = AdnFunctionRegistry.xiaomi;
                                break;
                            case "ks":
                                function = AdnFunctionRegistry.ks;
                                break;
                            case "gdt":
                                function = AdnFunctionRegistry.gdt;
                                break;
                            case "baidu":
                                function = AdnFunctionRegistry.baidu;
                                break;
                            case "unity":
                                function = AdnFunctionRegistry.unity;
                                break;
                            case "mintegral":
                                function = AdnFunctionRegistry.mintegral;
                                break;
                            default:
                                break;
                        }
                    }
                    // The registry function gets 10000 under -99999987 and Object.class under
                    // -99999985. Its result goes to invokeFallbackCallback, and handled skips the
                    // reflection step.
                    if (function != null) {
                        SparseArray args = new SparseArray<>();
                        args.put(-99999987, 10000);
                        args.put(-99999985, Object.class);
                        invokeFallbackCallback(function.apply(args), setters);
                        handled = true;
                    } else {
                        // The class name comes from 8010. Without an init config,
                        // Class.forName("") throws ClassNotFoundException, which gives false along
                        // with the version warning.
                        adapterClass = Class.forName(requestConfig.hasInitConfig() ? ((ValueSet) requestConfig.initConfig).stringValue(8010) : "");
                    }
                } else {
                    // 自定义 ADN：适配器类名取自 8545 配置中的 8536
                    customAdapter = true;
                    // Custom branch. customAdapter is set before the class lookup so that a
                    // missing custom class is logged without the version warning.
                    ValueSet customSetters = null;
                    if (requestConfig.hasInitConfig()) {
                        customSetters = ValueSetWrapper.of(((ValueSet) requestConfig.initConfig).objectValue(8545, SparseArray.class)).unwrap();
                    }
                    // The adapter class name is the string under 8536 inside the custom settings.
                    adapterClass = Class.forName(customSetters.stringValue(8536));
                }
                // The reflective path creates the adapter with its no-argument constructor and
                // passes it to invokeFallbackCallback, which ignores it unless it is a Function.
                if (!handled) {
                    invokeFallbackCallback(adapterClass.newInstance(), setters);
                }
                // Reached even when the adapter object was not a Function and no callback ran.
                // Success means only that nothing threw.
                initialized = true;
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                // The version warning is shown only for built-in adapters; a missing custom class
                // is just logged.
                AdLogger.logError(e);
                if (!customAdapter) {
                    AdLogger.logWarning("TTMediationSDK", "当前接入的ADN-Adapter版本可能不适配，7000版本起SDK和所有Adapter都需要升级，请检查接入的版本是否正确");
                }
                initialized = false;
            } catch (Throwable th) {
                // Any other failure, including exceptions thrown by a registry function, by a
                // constructor or inside the callback, is logged and reported as false instead of
                // reaching the caller.
                AdLogger.logError(th);
                initialized = false;
            }
            // Returned boxed as a Boolean, because applyFunction returns Object.
            return initialized;
        }
        // Returned for any selector other than 8100.
        return null;
    }
}
