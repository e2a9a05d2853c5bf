/*
 * Java face of a native speech-recognition client. Construction runs native setup with the library
 * version, device model, OS release and the given string, and it throws if setup returns an error
 * message. recognize validates the options, installs SSL roots for secure gRPC, and starts native
 * listening. The on* methods relay events to the registered listener and drop them when none is
 * set. startAudioRecording, record and stopAudioRecording wrap the shared AudioCapture and report
 * failures by return value instead of throwing.
 */
package com.naver.speech.clientapi;

import android.content.Context;
import android.os.Build;

import speech.recognition.client.api.AudioCapture;
import speech.recognition.client.api.RecognitionOptions;
import speech.recognition.client.api.RecognitionResult;
import speech.recognition.client.api.SpeechRecognitionException;
import speech.recognition.client.api.SpeechRecognitionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SpeechRecognizer {
    /**
     * Sent to native setup as its first argument on every construction.
     */
    public static final String CLIENT_LIB_VER = "1.1.16";
    public static final int ERROR_AUDIO_FINIALIZE = 21;
    public static final int ERROR_AUDIO_INITIALIZE = 20;
    public static final int ERROR_AUDIO_RECORD = 22;
    public static final int ERROR_CLIENTINFO = 61;
    public static final int ERROR_EXCEED_TIME_LIMIT = 65;
    public static final int ERROR_INVALID_PACKET = 15;
    public static final int ERROR_INVALID_RESULT = 40;
    public static final int ERROR_NETWORK_FINALIZE = 11;
    public static final int ERROR_NETWORK_INITIALIZE = 10;
    public static final int ERROR_NETWORK_NACK = 14;
    public static final int ERROR_NETWORK_READ = 12;
    public static final int ERROR_NETWORK_WRITE = 13;
    public static final int ERROR_NO_CLIENT_RUNNING = 42;
    public static final int ERROR_OPENAPI_AUTH = 70;
    public static final int ERROR_QUOTA_OVERFLOW = 71;
    public static final int ERROR_SECURITY = 30;
    public static final int ERROR_SERVER_POOL = 62;
    public static final int ERROR_SESSION_EXPIRED = 63;
    public static final int ERROR_SPEECH_SIZE_EXCEEDED = 64;
    public static final int ERROR_TIMEOUT = 41;
    public static final int ERROR_UNKOWN_EVENT = 50;
    public static final int ERROR_VERSION = 60;
    public static final int ERROR_WRONG_LANGUAGE_TYPE = 67;
    public static final int ERROR_WRONG_SERVICE_TYPE = 66;
    /**
     * stopAudioRecording stops and releases the AudioRecord inside this capture, and this field is
     * never replaced.
     */
    public AudioCapture mAudioCapture = new AudioCapture();
    public Context context;
    /**
     * Fixed at construction and passed both to native setup and to every native startListening
     * call.
     */
    public Boolean mIsGov;
    public SpeechRecognitionListener speechRecognitionListener;

    /**
     * setSSLOptions calls this with the canonical path of the copied roots file.
     */
    public static native void configureSslRoots(String str);

    private native void initializeJNI();

    private native boolean isRunningJNI();

    private native void releaseJNI();

    private native boolean selectEPDTypeInHybridJNI(int i);

    private native boolean sendUserEPDJNI();

    public static native String setupJNI(String str, String str2, String str3, String str4, Context context, boolean z);

    private native boolean startListeningJNI(int i, int i2, int i3, int i4, boolean z, int i5, int i6, String str, boolean z2);

    private native boolean stopListeningJNI();

    /**
     * Stops native listening outright, unlike stop, which only signals a user end point and only
     * while running.
     */
    public boolean cancel() {
        return stopListeningJNI();
    }

    public void initialize() {
        initializeJNI();
    }

    public boolean isRunning() {
        return isRunningJNI();
    }

    /**
     * An argument of 0 maps to AUTO and 1 maps to MANUAL. Any other value is dropped without
     * notifying the listener.
     */
    public void onEndPointDetectTypeSelected(int i) {
        if (this.speechRecognitionListener != null) {
            RecognitionOptions.EndPointDetectType endPointDetectType;
            if (i != 0) {
                if (i != 1) {
                    return;
                }
                endPointDetectType = RecognitionOptions.EndPointDetectType.MANUAL;
            } else {
                endPointDetectType = RecognitionOptions.EndPointDetectType.AUTO;
            }
            this.speechRecognitionListener.onEndPointDetectTypeSelected(endPointDetectType);
        }
    }

    public void onEndPointDetected() {
        if (this.speechRecognitionListener != null) {
            this.speechRecognitionListener.onEndPointDetected();
        }
    }

    public void onError(int i) {
        if (this.speechRecognitionListener != null) {
            this.speechRecognitionListener.onError(i);
        }
    }

    public void onInactive() {
        if (this.speechRecognitionListener != null) {
            this.speechRecognitionListener.onInactive();
        }
    }

    public void onPartialResult(String str) {
        if (this.speechRecognitionListener != null) {
            this.speechRecognitionListener.onPartialResult(str);
        }
    }

    public void onReady() {
        if (this.speechRecognitionListener != null) {
            this.speechRecognitionListener.onReady();
        }
    }

    public void onRecord(short[] sArr) {
        if (this.speechRecognitionListener != null) {
            this.speechRecognitionListener.onRecord(sArr);
        }
    }

    /**
     * The raw object array is wrapped in a RecognitionResult only when a listener is set.
     */
    public void onResult(Object[] objArr) {
        if (this.speechRecognitionListener != null) {
            RecognitionResult recognitionResult = new RecognitionResult(objArr);
            this.speechRecognitionListener.onResult(recognitionResult);
        }
    }

    /**
     * Returns null rather than throwing when reading from the capture fails, after printing the
     * stack trace.
     */
    public short[] record() {
        try {
            return this.mAudioCapture.read();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void release() {
        releaseJNI();
    }

    public boolean selectEPDTypeInHybrid(RecognitionOptions.EndPointDetectType endPointDetectType) {
        return selectEPDTypeInHybridJNI(endPointDetectType.toInteger());
    }

    public void setSpeechRecognitionListener(SpeechRecognitionListener speechRecognitionListener) {
        this.speechRecognitionListener = speechRecognitionListener;
    }

    /**
     * Returns 0 on success and -1 on any exception, which is printed rather than rethrown.
     */
    public int startAudioRecording() {
        try {
            this.mAudioCapture.start();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Stops and then releases the AudioRecord. After release, that AudioRecord cannot be started
     * again. Returns 0, or -1 if either call throws, including when audioRecord is null.
     */
    public int stopAudioRecording() {
        try {
            AudioCapture audioCapture = this.mAudioCapture;
            audioCapture.audioRecord.stop();
            audioCapture.audioRecord.release();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Ends input by sending a user end-point signal to the native side, and returns false without
     * sending anything when nothing is running.
     */
    public boolean stop() {
        return isRunning() ? sendUserEPDJNI() : false;
    }

    static {
        // Both libraries load when the class is first initialized, before any native method can
        // run. If a library is missing, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("proto_lib");
        System.loadLibrary("naverspeech-sdk-c");
    }

    /**
     * Delegates with the boolean flag set to false.
     */
    public SpeechRecognizer(Context context, String str) throws SpeechRecognitionException {
        this(context, str, false);
    }

    public SpeechRecognizer(Context context, String str, boolean z) throws SpeechRecognitionException {
        this.context = context;
        this.mIsGov = Boolean.valueOf(z);
        // A non-null return from native setup is an error message, and null means setup succeeded.
        String strSetupJNI = setupJNI(CLIENT_LIB_VER, Build.MODEL, Build.VERSION.RELEASE, str, context, this.mIsGov.booleanValue());
        if (strSetupJNI != null) {
            throw new SpeechRecognitionException(strSetupJNI);
        }
    }

    /**
     * Throws SpeechRecognitionException, unchecked through sneakyThrow, in three cases: when
     * already running, when the service, language or end-point type is null, or when secure gRPC
     * is chosen and the SSL roots cannot be installed. Otherwise it returns what native
     * startListening reports.
     */
    public boolean recognize(RecognitionOptions recognitionOptions) {
        try {
            if (isRunning()) {
                throw new SpeechRecognitionException("Speech Recognizer is already running");
            } else if (recognitionOptions.getServiceType() == null) {
                throw new SpeechRecognitionException("ServiceType is null");
            } else if (recognitionOptions.getLanguageType() == null) {
                throw new SpeechRecognitionException("LanguageType is null");
            } else if (recognitionOptions.getEndPointDetectType() == null) {
                throw new SpeechRecognitionException("LanguageType is null");
            } else if (recognitionOptions.getLanguageType() == null) {
                throw new SpeechRecognitionException("LanguageType is null");
            } else if (recognitionOptions.getEndPointDetectType() == null) {
                throw new SpeechRecognitionException("EndPointDetectType is null");
            } else if (recognitionOptions.getConnectionType() != RecognitionOptions.ConnectionType.GRPC_SECURE || setSSLOptions()) {
                return startListeningJNI(recognitionOptions.getServiceType().value, recognitionOptions.getLanguageType().value, recognitionOptions.getCaptureType().value, recognitionOptions.getWakewordType().value, recognitionOptions.isPartialResultEnabled(), recognitionOptions.getEndPointDetectType().toInteger(), recognitionOptions.getConnectionType().toInteger(), recognitionOptions.getUserKey(), this.mIsGov.booleanValue());
            } else {
                throw new SpeechRecognitionException("SSL options is incorrect");
            }
        } catch (Throwable th) {
            // Rethrows the caught throwable as it is, checked or not, so callers receive the
            // SpeechRecognitionException itself even though the method declares none.
            throw sneakyThrow(th);
        }
    }

    /**
     * Copies the bundled roots.pem asset into the app's internal files directory in 1024-byte
     * chunks, then gives its canonical path to the native SSL setup. Any existing copy is
     * overwritten. Returns false with no context or on an IOException.
     */
    private boolean setSSLOptions() {
        if (this.context == null) {
            return false;
        }
        File file = new File(this.context.getFilesDir(), "roots.pem");
        try (InputStream open = this.context.getAssets().open("roots.pem");
             OutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] bArr = new byte[1024];
            while (true) {
                int read = open.read(bArr);
                if (read == -1) {
                    // The streams are closed before the native call so the whole file is written
                    // out before its path is handed over.
                    open.close();
                    fileOutputStream.close();
                    configureSslRoots(file.getCanonicalPath());
                    return true;
                }
                fileOutputStream.write(bArr, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Rethrows any throwable, including checked exceptions, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no ClassCastException can occur. The
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
