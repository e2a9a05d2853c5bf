/*
 * Guides the user through granting the phone permission and then the overlay permission before the
 * ARS service is set up. Tapping the permission button asks for the phone permission through
 * PermissionHelper. When it is granted, the screen either opens the overlay settings or, if
 * overlays are already allowed, records the agreement and initializes the LauncherLinker SDK. The
 * overlay result comes back in onActivityResult, which re-checks both grants using the stored
 * acceptPhonePermission flag. Every path, whether cancel, back, denial or success, ends in goMain.
 */
package com.alvinor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.pririra.launcher.LauncherLinker;
import app.pririra.launcher.MainViewModel;
import app.hub.ViewIds;
import app.hub.permission.PermissionHelper;
import app.hub.ui.base.BaseActivity;
import app.hub.util.AppLogger;
import app.hub.util.AppPreferences;
import app.hub.util.Constants;

import com.alvinor.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// ARS 권한 설정 안내 화면
public final class PermissionArsActivity extends BaseActivity implements MainViewModel {

    /**
     * Request code for the overlay settings screen; onActivityResult matches on it to know the
     * user is returning from that screen.
     */
    public final int overlayRequestCode = 901;

    /**
     * Holds the phone-permission answer across the trip to the overlay settings screen, whose
     * result carries no phone-permission information.
     */
    public boolean acceptPhonePermission;
    /**
     * Null until initLauncherSdk assigns it; the getter throws if it is read before then.
     */
    public LauncherLinker mLauncherLinker;
    public HashMap cachedViews;

    @Override
    public void recvLauncherResult(int result, String msg) {
        // For result 0 and msg "ok" this logs "ARS: result : 0msg : ok", with no separator between
        // the result and "msg".
        StringBuilder message = new StringBuilder();
        message.append("ARS: result : ");
        message.append(result);
        message.append("msg : ");
        message.append(msg);
        AppLogger.INSTANCE.d(message.toString());
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == overlayRequestCode) {
            // Both grants are needed; if either is missing, no preference is written, but the
            // screen still leaves through goMain below.
            if (acceptPhonePermission && PermissionHelper.INSTANCE.isAcceptOverlaysPermission(this)) {

                AppPreferences.INSTANCE.setArsPermissionCheck("Y");
                AppPreferences.INSTANCE.setCallAgreeState(true);
                this.initLauncherSdk();
            }

            // Runs on every return from the overlay settings screen, granted or not, so the user
            // never comes back to this screen.
            this.goMain(0L);
        }
    }

    public final void initLauncherSdk() {

        // Any exception from SDK setup is printed and swallowed; the preference flags written
        // before the call stay set.
        try {
            this.mLauncherLinker = new LauncherLinker(this.getApplicationContext(), this);
            LauncherLinker linker = this.mLauncherLinker;
            if (linker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLauncherLinker");
            }

            // The SDK must be initialized with the account and server before the service agreement
            // is registered on the next call.
            linker.initPririraSDK("nsmall05", Constants.getPRIRIRA_ACCESS_SERVER());
            linker = this.mLauncherLinker;
            if (linker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLauncherLinker");
            }

            linker.setServiceAgreement(this.getResources().getString(R.string.app_name), "nsmall05", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_permission_ars);
        // If the layout has no such view, the cache returns null and no click handler is attached.
        TextView permissionButton = (TextView)this._$_findCachedViewById(ViewIds.tvPermissionBtn);
        if (permissionButton != null) {
            permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    PermissionHelper.INSTANCE.checkPhonePermission(PermissionArsActivity.this, (Function1)(new Function1() {
                        @Override
                        public Object invoke(Object value) {
                            // Unboxes the Boolean and forwards it to the typed overload, returning
                            // Unit so the Kotlin callback contract is met.
                            this.invoke(((Boolean)value).booleanValue());
                            return Unit.INSTANCE;
                        }

                        public final void invoke(boolean checkPermission) {
                            PermissionArsActivity.this.acceptPhonePermission = checkPermission;
                            if (checkPermission) {
                                // If overlays are still missing, the settings screen is opened and
                                // the method returns without goMain; onActivityResult finishes the
                                // flow.
                                if (!PermissionHelper.INSTANCE.isAcceptOverlaysPermission(PermissionArsActivity.this)) {

                                    PermissionArsActivity.this.startOverlayPermissionSettings();
                                    return;
                                }

                                AppPreferences.INSTANCE.setArsPermissionCheck("Y");
                                AppPreferences.INSTANCE.setCallAgreeState(true);
                                // ARS 서비스 사용을 위한 SDK 정보 설정 ( account, pririra access server 정보 )
                                PermissionArsActivity.this.initLauncherSdk();

                            }

                            // Reached when the phone permission is denied, and after SDK setup
                            // when both permissions are granted.
                            PermissionArsActivity.this.goMain(0L);
                        }
                    }));
                }
            });
        }

        TextView cancelButton = (TextView)this._$_findCachedViewById(ViewIds.tvPermissionCancelBtn);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Cancelling still marks the check as done, but records call agreement as
                    // false and skips SDK setup.
                    AppPreferences.INSTANCE.setArsPermissionCheck("Y");
                    AppPreferences.INSTANCE.setCallAgreeState(false);
                    PermissionArsActivity.this.goMain(0L);
                }
            });
        }

    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        // A null from findViewById is also stored, so a missing view is looked up again on every
        // call.
        View view = (View)this.cachedViews.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }

    public final void startOverlayPermissionSettings() {
        // The "package:" URI opens the overlay toggle for this app only, not the global list.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, overlayRequestCode);
    }

    public final LauncherLinker getMLauncherLinker() {
        LauncherLinker linker = this.mLauncherLinker;
        if (linker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLauncherLinker");
        }

        return linker;
    }

    public final void setMLauncherLinker(LauncherLinker mLauncherLinker) {
        // Rejects null, so the field cannot be cleared through this setter.
        Intrinsics.checkParameterIsNotNull(mLauncherLinker, "<set-?>");
        this.mLauncherLinker = mLauncherLinker;
    }
    @Override
    public void onBackPressed() {
        // Back leaves without writing any preference, the same as ignoring the prompt.
        goMain(0L);
    }
}
