/*
 * Runs a base-and-exponent calculator driven entirely by on-screen keys. The keys build text in
 * two input fields through insertAtCursor, and the equals key hands that text to GenerateResult,
 * which turns plain numbers or "a/b" fractions into doubles and shows the value from
 * Exponent.TakeExponent. The activity also serves as the click listener for every key and as the
 * listener for an interstitial ad. That ad is created in onCreate, shown as soon as it loads, and
 * destroyed in onDestroy. The options menu and the more-apps key only launch outside intents.
 */
package com.galdevex.exponentcalculator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.galdevex.exponentcalculator.R;
import com.galdevex.exponentcalculator.utils.Exponent;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {

    /**
     * The base and exponent fields. Both are filled only by the key handlers, because
     * hideSoftKeyboard keeps the system keyboard from opening.
     */
    private EditText etBase, etExp;
    private TextView tvResult;

    /**
     * onClick compares the clicked view to these references by identity, so each one must be
     * assigned in initialization before any click can arrive.
     */
    private Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
    private Button btnPoint, btnReset,btnDel, btnDiv, btnEqual,btnMoreApps;

    /**
     * Assigned in loadInterstitialAd during onCreate; onDestroy and onAdLoaded rely on it being
     * set by then.
     */
    private InterstitialAd interstitialAd;










    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before initialization looks them up, and initialization must run
        // before hideSoftKeyboard, which uses etBase and etExp.
        setContentView(R.layout.break_event_point);
        initialization();
        hideSoftKeyboard();
        loadInterstitialAd();
    }

    /**
     * Looks up every key and field and registers this activity as the click listener for each key.
     * A key left out here would do nothing when pressed.
     */
    private void initialization() {

        button0 = findViewById(R.id.btnZero);
        button1 = findViewById(R.id.btnOne);
        button2 = findViewById(R.id.btnTwo);
        button3 = findViewById(R.id.btnThree);
        button4 = findViewById(R.id.btnFour);
        button5 = findViewById(R.id.btnFive);
        button6 = findViewById(R.id.btnSix);
        button7 = findViewById(R.id.btnSeven);
        button8 = findViewById(R.id.btnEight);
        button9 = findViewById(R.id.btnNine);
        btnPoint = findViewById(R.id.btnPoint);

        btnReset = findViewById(R.id.btnReset);
        btnDel = findViewById(R.id.btnDel);

        btnDiv = findViewById(R.id.btndivide);

        btnEqual = findViewById(R.id.btnEqual);
        btnMoreApps = findViewById(R.id.btnMoreApps);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        btnPoint.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        btnDiv.setOnClickListener(this);
        btnEqual.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);

        etBase = findViewById(R.id.etFirst);
        etExp = findViewById(R.id.etSecond);
        tvResult = findViewById(R.id.tvResult);

    }


    /**
     * From Lollipop on, focusing a field no longer opens the soft keyboard, so the keys stay the
     * only way to type. Older releases instead make the fields' text selectable.
     */
    private void hideSoftKeyboard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            etBase.setShowSoftInputOnFocus(false);
            etExp.setShowSoftInputOnFocus(false);
        } else {
            etBase.setTextIsSelectable(true);
            etExp.setTextIsSelectable(true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the feedback, rate and share items that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.main_menu , menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.feedback:
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and
                // createChooser lets the user pick among them.
                Intent feedbackIntent=new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:feedback@mail.example"));
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT,"Miles to Kilometers FeedBack");
                feedbackIntent.putExtra(Intent.EXTRA_TEXT,
                        "Write Your ValueAble FeedBack.");
                startActivity(Intent.createChooser(feedbackIntent,"Send Email"));
                break;

            case R.id.rateUs:
                Intent rateUsIntent =new Intent(Intent.ACTION_VIEW);
                rateUsIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galdevex.exponentcalculator"));
                startActivity(rateUsIntent);
                break;

            case R.id.shareApp:
                // Shares a plain-text message that contains the store listing address, through a
                // chooser.
                Intent shareIntent =new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Exponent Calculator");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"" + "\n" +
                        "Using Awesome for Calculating Kilometers" +
                        " \n\n"+"https://play.google.com/store/apps/details?id=" +
                        "com.galdevex.exponentcalculator"
                        + "\n\n");
                startActivity(Intent.createChooser(shareIntent,"choose one"));
                break;

        }

        // Each handled case breaks out to here, so the superclass still sees every item and
        // decides the return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {


        // Digit keys have no checks of their own. They always insert at the cursor of the focused
        // field, or of the base field when neither field has focus.
        if(view == button0) {
            insertAtCursor("0");
        }

        else if(view == button1) {
            insertAtCursor("1");
        }


        else if(view == button2) {
            insertAtCursor("2");
        }

        else if(view == button3) {
            insertAtCursor("3");
        }


        else if(view == button4) {
            insertAtCursor("4");
        }

        else if(view == button5) {
            insertAtCursor("5");
        }


        else if(view == button6) {
            insertAtCursor("6");
        }


        else if(view == button7) {
            insertAtCursor("7");
        }


        else if(view == button8) {
            insertAtCursor("8");
        }


        else if(view == button9) {
            insertAtCursor("9");
        }


        else if (view==btnEqual){

            // An empty field, a lone point or a fraction with no denominator can't be evaluated.
            try {
                GenerateResult();
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                Toast.makeText(getApplicationContext(), "Not Valid", Toast.LENGTH_SHORT).show();
            }
        }


        else if (view == btnPoint){

            // Rejects a second point or a leading point in the focused field. For example, base
            // "3." with focus shows "Not Valid". When neither field has focus, none of these
            // branches match and the point goes into the base field.
            if (etBase.hasFocus()&&etBase.getText().toString().contains(".")) {
                Toast.makeText(getApplicationContext(), "Not Valid", Toast.LENGTH_SHORT).show();

            }
            else if (etBase.hasFocus()&&etBase.getText().toString().isEmpty()){
                Toast.makeText(getApplicationContext(), "Enter value first", Toast.LENGTH_SHORT).show();
            }
            else if (etExp.hasFocus()&&etExp.getText().toString().contains(".")) {
                Toast.makeText(getApplicationContext(), "Not Valid", Toast.LENGTH_SHORT).show();


            }
            else if (etExp.hasFocus()&&etExp.getText().toString().isEmpty()){
                Toast.makeText(getApplicationContext(), "Enter value first", Toast.LENGTH_SHORT).show();
            }
            else {
                insertAtCursor(".");
            }


        }
        else if (view == btnDiv){
            // Allows at most one "/" per field and never as the first character. For example, an
            // empty focused exponent shows "Enter value first" instead of inserting "/".
            if (etBase.hasFocus()&&etBase.getText().toString().contains("/")) {
                Toast.makeText(getApplicationContext(), "Not Valid", Toast.LENGTH_SHORT).show();

            }
            else if (etBase.hasFocus()&&etBase.getText().toString().isEmpty()){
                Toast.makeText(getApplicationContext(), "Enter value first", Toast.LENGTH_SHORT).show();
            }
            else if (etExp.hasFocus()&&etExp.getText().toString().contains("/")) {
                Toast.makeText(getApplicationContext(), "Not Valid", Toast.LENGTH_SHORT).show();

            }
            else if (etExp.hasFocus()&&etExp.getText().toString().isEmpty()){
                Toast.makeText(getApplicationContext(), "Enter value first", Toast.LENGTH_SHORT).show();
            }
            else {
                insertAtCursor("/");
            }


        }

        else if (view == btnReset){
            // Clears both inputs and the shown result; nothing else holds calculator state.
            etBase.setText("");
            etExp.setText("");
            tvResult.setText("");

        }

        else if (view == btnDel){
            // "del" is passed as a command token, not text; insertAtCursor checks for it.
            insertAtCursor("del");

        }
        else if (view == btnMoreApps){
            // Opens the developer's store listing with a plain ACTION_VIEW intent.
            Intent moreAppsIntent =new Intent(Intent.ACTION_VIEW);
            moreAppsIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(moreAppsIntent);

        }




    }

    /**
     * Each field may hold a plain number or a fraction "a/b", which is evaluated as a divided by b
     * before being passed to Exponent.TakeExponent(base, exponent). For example, base "1/2" and
     * exponent "3" are passed as 0.5 and 3.0. A plain field must parse as a double, or
     * Double.parseDouble throws NumberFormatException; "3/" has no denominator and throws
     * ArrayIndexOutOfBoundsException. The equals key shows "Not Valid" for both.
     */
    private void GenerateResult() {


        // Picks one of four cases by which fields hold "/". A fraction with a zero denominator
        // throws nothing: "1/0" becomes Infinity and "0/0" becomes NaN, and either one is passed
        // on to TakeExponent.
        if (etBase.getText().toString().contains("/") && !etExp.getText().toString().contains("/")) {
            String[] arrDiv = etBase.getText().toString().split("/",0);
            double evaluve = Double.valueOf(arrDiv[0])/Double.valueOf(arrDiv[1]);

            double second = Double.parseDouble(String.valueOf(etExp.getText()));
            tvResult.setText(String.valueOf(Exponent.TakeExponent(evaluve, second)));

        }
        else if (etExp.getText().toString().contains("/") && !etBase.getText().toString().contains("/")) {
            String[] arrDiv = etExp.getText().toString().split("/",0);
            double evaluve = Double.valueOf(arrDiv[0])/Double.valueOf(arrDiv[1]);

            Double first = Double.parseDouble(String.valueOf(etBase.getText()));
            tvResult.setText(String.valueOf(Exponent.TakeExponent(first, evaluve)));

        }
        else if (etExp.getText().toString().contains("/") && etBase.getText().toString().contains("/")) {
            // Both fields are fractions. For example, base "9/1" and exponent "1/2" are passed as
            // 9.0 and 0.5.
            String[] arrDivFirst = etBase.getText().toString().split("/",0);
            double evaluveFirst = Double.valueOf(arrDivFirst[0])/Double.valueOf(arrDivFirst[1]);

            String[] arrDivSecond = etExp.getText().toString().split("/",0);
            double evaluveSecond = Double.valueOf(arrDivSecond[0])/Double.valueOf(arrDivSecond[1]);

            tvResult.setText(String.valueOf(Exponent.TakeExponent(evaluveFirst, evaluveSecond)));

        }
        else {

            // Neither field holds "/", so both must parse whole as doubles. An empty field throws
            // NumberFormatException here.
            Double first = Double.parseDouble(String.valueOf(etBase.getText()));
            Double second = Double.parseDouble(String.valueOf(etExp.getText()));
            tvResult.setText(String.valueOf(Exponent.TakeExponent(first, second)));
        }
    }

    /**
     * Inserts key at the cursor of whichever input field has focus, or into the base field
     * when neither has focus. The token "del" is a command, not text: it removes the character
     * before the cursor.
     */
    public void insertAtCursor(String key) {
        // Starts with the base field so that a key pressed while neither field has focus still
        // goes somewhere. The fields are looked up by id again rather than through etBase and
        // etExp, but the ids are the same.
        EditText temp_edittext = findViewById(R.id.etFirst);
        if(findViewById(R.id.etFirst).hasFocus())
            temp_edittext = findViewById(R.id.etFirst);
        else if(findViewById(R.id.etSecond).hasFocus())
            temp_edittext = findViewById(R.id.etSecond);

        // getSelectionStart returns -1 when the field has no cursor, so the text is then changed
        // at its end.
        int ps = temp_edittext.getSelectionStart();
        if ( ps < 0 )
            ps = temp_edittext.getText().toString().length();

        // Inserts key at ps. For example, text "12" with the cursor at 1 and key "5" gives "152".
        if ( key != "del" ) {
            String before = temp_edittext.getText().toString();
            String temp_string = before.substring( 0, ps ) + key + before.substring( ps, before.length() );

            temp_edittext.setText( temp_string);
            // setText moves the cursor, so it is put back just after the inserted character.
            // Adding one is enough only because every key passed here is a single character.
            ps++;
            temp_edittext.setSelection(ps);
        }
        else {
            String before = temp_edittext.getText().toString();
            // Removes the character before the cursor. For example, "152" with the cursor at 2
            // becomes "12" with the cursor at 1. At position 0 both substrings join back into the
            // unchanged text.
            String temp_string = before.substring( 0,  Math.max( ps-1, 0 ) ) + before.substring( ps , before.length() );
            temp_edittext.setText( temp_string );
            temp_edittext.setSelection( Math.max(ps-1,0) );
        }

    }



    @Override
    protected void onDestroy() {
        // The ad holds this activity as its context and listener.
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Creates the interstitial with this activity as its context and listener, then starts an
     * asynchronous load whose outcome arrives in onAdLoaded or onError.
     */
    private void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(this);

        // Load ads into Interstitial Ads
        interstitialAd.loadAd();





    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // A failed load is only logged; the calculator works the same without the ad.
        Log.e("Error Interstitial", " "+adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {


        // Shows the ad as soon as it finishes loading, on top of the calculator.
        interstitialAd.show();
    }

    /**
     * The remaining ad callbacks are required by InterstitialAdListener and do nothing.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
