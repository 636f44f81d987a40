/*
 * Builds and hands out the Android-side services the SDK core needs, such as asset loading, device
 * information, event dispatch, localization, image handling and text-to-speech, most of them
 * created or received once in the constructor. Its main work is createAccessory, which first picks
 * a communication module from the accessory family and connection type, then wraps it in that
 * family's payment accessory. Vendor modules and accessories are loaded by class name through
 * reflection, so their libraries are optional, and a missing one only surfaces as an
 * IllegalArgumentException when such an accessory is requested.
 */
package io.mpos.android.shared;

import android.content.Context;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.android.core.obfuscated.ClassNameResolver;
import io.mpos.android.core.obfuscated.ImageHelperImpl;
import io.mpos.android.core.obfuscated.LocalizationToolboxImpl;
import io.mpos.android.core.obfuscated.TextToSpeechProxyImpl;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.platform.AbstractImageHelper;
import io.mpos.platform.AssetsLoader;
import io.mpos.platform.DeviceInformation;
import io.mpos.platform.EventDispatcher;
import io.mpos.platform.PlatformToolkit;
import io.mpos.platform.SettableLocalizationToolbox;
import io.mpos.platform.TextToSpeechProxy;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.helper.AssetsHandler;
import io.mpos.shared.helper.IntegratorInformationHelper;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.helper.SdkBuildType;
import io.mpos.shared.mock.MockCommunicationModule;
import io.mpos.shared.mock.MockPaymentAccessory;

import java.lang.reflect.Constructor;
import java.util.Locale;

public class AndroidPlatformToolkit implements PlatformToolkit {

    private Context mContext;
    private AssetsLoader mAssetsLoader;
    private DeviceInformation mDeviceInformation;
    private EventDispatcher mEventDispatcher;
    private SettableLocalizationToolbox mLocalizationToolbox;
    private AbstractImageHelper abstractImageHelper;
    private TextToSpeechProxy textToSpeechProxy;
    private final SdkBuildType sdkBuildType;

    /**
     * The mock configuration, mock delay and delay config are used only when the accessory family
     * is MOCK.
     */
    private final MockConfiguration mockConfiguration;

    private final MockDelay mockDelay;

    private final DelayConfig delayConfig;

    public AndroidPlatformToolkit(Context context, MockConfiguration mockConfiguration, MockDelay mockDelay, DelayConfig delayConfig, DeviceInformation deviceInformation, EventDispatcher eventDispatcher, Profiler profiler, SdkBuildType sdkBuildType) {
        // Only the application context is kept, so this long-lived object does not hold on to a
        // short-lived Activity; this same context is later handed to every communication module
        // that takes one.
        mContext = context.getApplicationContext();
        this.mockConfiguration = mockConfiguration;
        this.delayConfig = delayConfig;
        mAssetsLoader = new AndroidAssetsLoader(mContext);
        mDeviceInformation = deviceInformation;
        this.mockDelay = mockDelay;
        mEventDispatcher = eventDispatcher;
        mLocalizationToolbox = new LocalizationToolboxImpl(mContext, new IntegratorInformationHelper());
        abstractImageHelper = new ImageHelperImpl(profiler);
        textToSpeechProxy = new TextToSpeechProxyImpl(mContext);
        this.sdkBuildType = sdkBuildType;
        // Construction has side effects beyond setting fields: it starts the cleanup service with
        // the caller's context and registers the assets loader with the static AssetsHandler, so
        // creating a second toolkit runs both again.
        MposCleanUpService.start(context);
        AssetsHandler.init(mAssetsLoader);
    }

    @Override
    public AssetsLoader getAssetsLoader() {
        return mAssetsLoader;
    }

    @Override
    public DeviceInformation getDeviceInformation() {
        return mDeviceInformation;
    }

    /**
     * Creates a {@link Accessory} object according to the provided {@link
     * AccessoryParameters} object.
     *
     * @param connectionParameters configurable default parameters for this accessory connection
     * @return the accessory, or null for an unsupported accessory family.
     */
    @Override
    public Accessory createAccessory(AccessoryParameters connectionParameters) {

        // The toolbox locale is the default; a locale set on the parameters overrides it, and the
        // chosen value is applied to whichever accessory is built below.
        Locale locale = mLocalizationToolbox.getLocale();
        MockConfiguration mockConfiguration = this.mockConfiguration;
        MockDelay mockDelay = this.mockDelay;
        DelayConfig delayConfig = this.delayConfig;

        if (connectionParameters.getLocale() != null) {
            locale = connectionParameters.getLocale();
        }

        Context context = mContext;

        CommunicationModule communicationModule = null;
        // First phase, choosing the communication module: MOCK ignores the connection type
        // entirely, and UNKNOWN is rejected before any module is built.
        switch (connectionParameters.getAccessoryFamily()) {
            case UNKNOWN:
                throw new IllegalArgumentException("Cannot create communication module for accessory family mode UNKNOWN");
            case MOCK:
                communicationModule = new MockCommunicationModule(mockConfiguration,
                        connectionParameters,
                        mockDelay);
                break;
            default:
                // For real devices the connection type decides the module, and TCP and INTEGRATED
                // further restrict which families they accept. For example MIURA_MPI over
                // EXTERNAL_ACCESSORY gets an ExternalCommunicationModule, while PAX over TCP
                // throws here.
                switch (connectionParameters.getAccessoryConnectionType()) {
                    case UNKNOWN:
                        throw new IllegalArgumentException("Cannot create communication module for connection type UNKNOWN");
                    case TCP:
                        if(connectionParameters.getAccessoryFamily() == AccessoryFamily.MIURA_MPI || connectionParameters.getAccessoryFamily() == AccessoryFamily.VERIFONE_VIPA) {
                            try {
                                Class<?> tcpCommunicationModuleClass;
                                // Loaded by name so the TCP library need not be on the classpath.
                                // Any failure, from a missing class to an exception thrown inside
                                // the constructor, is logged and rethrown as
                                // IllegalArgumentException without the original cause attached.
                                tcpCommunicationModuleClass = Class.forName("io.mpos.comlinks.tcp.TcpCommunicationModule");
                                Constructor constructor = tcpCommunicationModuleClass.getConstructor(AccessoryParameters.class);
                                communicationModule = (CommunicationModule) constructor.newInstance(connectionParameters);
                            } catch (Exception e) {
                                Log.e("CommunicationModuleHelper", "Can't create an TcpCommunicationModule instance. Have you added the mpos.comlinks.tcp lib to your classpath?", e);
                                throw new IllegalArgumentException("Can't create an TcpCommunicationModule instance. Have you added the mpos.comlinks.tcp lib to your classpath?");
                            }
                        } else {
                            throw new IllegalArgumentException("No implementation that allows to create accessory" + connectionParameters.getAccessoryFamily() + "using connection type:" + connectionParameters.getAccessoryConnectionType());
                        }

                        break;
                    // EXTERNAL_ACCESSORY has no family check, so every family other than MOCK and
                    // UNKNOWN that arrives with this connection type gets this module. Unlike the
                    // TCP module, it also receives the application context.
                    case EXTERNAL_ACCESSORY:
                        try {
                            Class<?> externalCommunicationModuleClass;
                            externalCommunicationModuleClass = Class.forName("io.mpos.comlinks.bluetooth.ExternalCommunicationModule");
                            Constructor<?> constructor = externalCommunicationModuleClass.getConstructor(Context.class, AccessoryParameters.class);
                            communicationModule = (CommunicationModule) constructor.newInstance(context, connectionParameters);
                        } catch (Exception e) {
                            Log.e("CommunicationModuleHelper", "Can't create an ExternalCommunicationModule instance. Have you added the mpos.comlinks.bluetooth lib to your classpath?", e);
                            throw new IllegalArgumentException("Can't create an ExternalCommunicationModule instance. Have you added the mpos.comlinks.bluetooth lib to your classpath?");
                        }
                        break;
                    case INTEGRATED:
                        // Only PAX has an integrated module; any other family paired with
                        // INTEGRATED is rejected.
                        if(connectionParameters.getAccessoryFamily() == AccessoryFamily.PAX) {
                            try {
                                Class<?> integratedCommunicationsModuleClass;
                                integratedCommunicationsModuleClass = Class.forName("io.mpos.accessories.pax.link.IntegratedCommunicationsModule");
                                Constructor constructor = integratedCommunicationsModuleClass.getConstructor(Context.class, AccessoryParameters.class);
                                communicationModule = (CommunicationModule) constructor.newInstance(context, connectionParameters);
                            } catch (Exception e) {
                                Log.e("CommunicationModuleHelper", "Can't create a IntegratedCommunicationsModule instance. Have you added the mpos.accessories.pax lib to your classpath?", e);
                                throw new IllegalArgumentException("Can't create a IntegratedCommunicationsModule instance. Have you added the mpos.accessories.pax lib to your classpath?");
                            }
                        } else {
                            throw new IllegalArgumentException("No implementation that allows to create accessory" + connectionParameters.getAccessoryFamily() + "using connection type:" + connectionParameters.getAccessoryConnectionType());
                        }

                        break;
                    default:
                        throw new IllegalArgumentException("No implementation that allows to create accessory for connection type:" + connectionParameters.getAccessoryConnectionType());
                }
                break;
        }

        // Second phase, wrapping the module in the family's accessory: a family that got through
        // the first phase but has no case below leaves accessory null, which is the documented
        // null return for unsupported families.
        Accessory accessory = null;
        switch (connectionParameters.getAccessoryFamily()) {
            case UNKNOWN:
                throw new IllegalArgumentException("Cannot create accessory for type UNKNOWN");
            case MOCK:
                MockPaymentAccessory mock = new MockPaymentAccessory(mockConfiguration, communicationModule, mockDelay, delayConfig);
                mock.setLocale(locale);
                // Idle text and the keep-alive flag come from the parameters. The mock accessory
                // and both reflectively built payment accessories receive them, while PAX below
                // gets only the locale.
                mock.setIdleScreenText(connectionParameters.getIdleText(), connectionParameters.isKeepAlive());
                accessory = mock;
                break;
            case MIURA_MPI:
                try {
                    Class<?> miuraPaymentAccessoryClass;
                    miuraPaymentAccessoryClass = Class.forName("io.mpos.accessories.miura.MiuraPaymentAccessory");
                    Constructor constructor = miuraPaymentAccessoryClass.getConstructor(CommunicationModule.class);
                    // The accessory's constructor receives only the module, and locale and idle
                    // text are set afterwards. On failure the exception is logged and rethrown
                    // with its cause, under a message built from the class name and the library
                    // name.
                    AbstractPaymentAccessory paymentAccessory = (AbstractPaymentAccessory) constructor.newInstance(communicationModule);
                    paymentAccessory.setLocale(locale);
                    paymentAccessory.setIdleScreenText(connectionParameters.getIdleText(), connectionParameters.isKeepAlive());
                    accessory = paymentAccessory;
                    break;
                } catch (Exception e) {
                    String msg = ClassNameResolver.buildMissingLibraryMessage("MiuraPaymentAccessory", "mpos.java.accessories.miura");
                    Log.e("CommunicationModuleHelper", msg, e);
                    throw new IllegalArgumentException(msg, e);
                }
            case VERIFONE_VIPA:
                try {
                    Class<?> vipaPaymentAccessoryClass;
                    vipaPaymentAccessoryClass = Class.forName("io.mpos.accessories.vipa.VipaPaymentAccessory");
                    Constructor constructor = vipaPaymentAccessoryClass.getConstructor(CommunicationModule.class);
                    AbstractPaymentAccessory paymentAccessory = (AbstractPaymentAccessory) constructor.newInstance(communicationModule);
                    paymentAccessory.setLocale(locale);
                    paymentAccessory.setIdleScreenText(connectionParameters.getIdleText(), connectionParameters.isKeepAlive());
                    accessory = paymentAccessory;
                    break;
                } catch (Exception e) {
                    String msg = ClassNameResolver.buildMissingLibraryMessage("VipaPaymentAccessory", "mpos.java.accessories.vipa");
                    Log.e("CommunicationModuleHelper", msg, e);
                    throw new IllegalArgumentException(msg, e);
                }
            case PAX:
                try {
                    Class<?> paxPaymentAccessoryClass;
                    paxPaymentAccessoryClass = Class.forName("io.mpos.accessories.pax.PaxPaymentAccessory");
                    Constructor constructor = paxPaymentAccessoryClass.getConstructor(CommunicationModule.class);
                    // PAX is cast to Accessory rather than AbstractPaymentAccessory, and no idle
                    // screen text is set on it.
                    accessory = (Accessory) constructor.newInstance(communicationModule);
                    accessory.setLocale(locale);
                    break;
                } catch (Exception e) {
                    String msg = ClassNameResolver.buildMissingLibraryMessage("PaxPaymentAccessory", "mpos.android.accessories.pax");
                    Log.e("CommunicationModuleHelper", msg, e);
                    throw new IllegalArgumentException(msg, e);
                }
        }
        // Null is returned only for families without an accessory case; every error path above
        // throws instead.
        return accessory;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    /**
     * Retrieve the {@link SettableLocalizationToolbox} object that allows to set a custom locale.
     *
     * @return The {@link SettableLocalizationToolbox} object.
     */
    @Override
    public SettableLocalizationToolbox getLocalizationToolbox() {
        return mLocalizationToolbox;
    }

    /**
     * Retrieve the {@link AbstractImageHelper} object.
     *
     * @return The {@link AbstractImageHelper} object.
     */
    @Override
    public AbstractImageHelper getImageHelper() {
        return abstractImageHelper;
    }
    /**
     * Indicates whether this is a debug build of the SDK
     *
     * @return True if SDK is debug version, otherwise false
     */
    @Override
    public boolean isDebugBuild() {
        return sdkBuildType.isDebugBuild();
    }

    @Override
    public TextToSpeechProxy getTextToSpeechProxy() {
        // Returns null when no text-to-speech engine is present, so callers must check for null
        // before using the proxy.
        return textToSpeechProxy.isTssEnginePresent() ? textToSpeechProxy : null;
    }
}
