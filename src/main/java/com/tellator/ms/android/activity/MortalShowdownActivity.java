package com.tellator.ms.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdView;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.achievement.Callback;
import com.tellator.ms.android.MortalShowdownBridge;
import com.tellator.ms.android.SelfPortraitSharer;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.bridge.script.ScriptMultiplayerBridge;
import com.tellator.sandcat.multiplayer.activity.MultiplayerActivity;
import com.tellator.sandcat.platform.bridge.GameBridge;

/**
 * The game's Android start. It creates MortalShowdown and answers its messages through
 * MortalShowdownBridge and ScriptMultiplayerBridge; purchases go through the billing helper and
 * reach the game's purchase listener, ads are a banner view.
 */
public class MortalShowdownActivity extends MultiplayerActivity
        implements IabHelper.OnIabPurchaseFinishedListener, IabHelper.QueryInventoryFinishedListener {
    public static final int requestPurchase = 1201;

    IabHelper billing;
    AdView adView;
    /**
     * Sent by the game with "mIABSetC"; a completed purchase is handed to it.
     */
    private Callback purchaseListener;
    /**
     * Kept so that later portraits reuse its view, dialog context and region arrays.
     */
    private SelfPortraitSharer portraitSharer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SandCatGame.addHandler(new ScriptMultiplayerBridge(this, preferences));

        billing = new IabHelper(this);

        adView = new AdView(this);
        adView.setVisibility(View.GONE);
        addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected SandCatGame createGame() {
        return new MortalShowdown();
    }

    @Override
    protected GameBridge createPreferences() {
        return new MortalShowdownBridge(this);
    }

    public void setPurchaseListener(Callback listener) {
        purchaseListener = listener;
    }

    public void startPurchase(String sku) {
        billing.launchPurchaseFlow(this, sku, requestPurchase, this);
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (result.isSuccess()) {
            completePurchase(info.getSku());
        } else {
            Gdx.app.log("MortalShowdown", "Purchase not completed: " + result.getMessage());
        }
    }

    /**
     * "mIABRes": restores the purchases the user owns.
     */
    @Override
    public void onReady() {
        billing.queryInventoryAsync(this);
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        boolean restored = false;
        if (result.isSuccess()) {
            for (String sku : inventory.getAllOwnedSkus()) {
                completePurchase(sku);
                restored = true;
            }
        }
        // After the credits, the loading dialog that Extras opened gives way to what was found.
        postRunnable(restored
                ? new RestoreResultTask(MobileStrings.restorePurchaseSucessfulHeader, MobileStrings.restorePurchaseSucessful)
                : new RestoreResultTask(MobileStrings.restorePurchaseNoItemsHeader, MobileStrings.restorePurchaseNoItems));
    }

    /**
     * The listener changes the profile and the store page, so it runs on the game's thread.
     */
    void completePurchase(String sku) {
        if (purchaseListener != null) {
            postRunnable(new PurchaseTask(purchaseListener, sku));
        }
    }

    /**
     * "showFeedback": players leave their feedback on the game's store page. The game's feedback
     * callback ("setFeedbackCallback"), when set, then hears 0.
     */
    @Override
    public void onSaveChanged() {
        preferences.invoke("openStorePage");
        if (gameSettings != null) {
            gameSettings.onValue(0);
        }
    }

    public void showAd() {
        runOnUiThread(new AdVisibilityTask(adView, View.VISIBLE));
    }

    public void hideAd() {
        runOnUiThread(new AdVisibilityTask(adView, View.GONE));
    }

    /**
     * "bShowDialog", until "hasShownDevDialog" is set: the rating prompt is the store page, offered
     * once.
     */
    public void checkRateThreshold() {
        preferences.getEditor().putBoolean("hasShownDevDialog", true).commit();
        preferences.invoke("openStorePage");
    }

    public int getSignInState() {
        return getConnectionState();
    }

    /**
     * "mSelfPortrait": takes the self-portrait and shows it in a dialog.
     */
    public void showDialogHelper() {
        if (portraitSharer == null) {
            portraitSharer = new SelfPortraitSharer(this);
        }
        portraitSharer.startCapture();
    }
}
