/*
 * Shows a numeric keypad for entering a card password, with the nine digit keys labelled in random
 * order, and returns the typed digits to the calling activity. onCreate binds the views, shows the
 * card number from appData, shuffles the labels, and then makes this activity the click listener
 * for all fourteen buttons. Each digit press appends the text of the label paired with that
 * button, so the digit entered depends on the current shuffle, not on where the button sits.
 * Confirm hands the trimmed text back under the "audiopassword" extra with RESULT_OK. Cancel
 * closes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.miretec.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miretec.CSPaySDK;
import com.miretec.R;
import com.miretec.util.AppUtil;
import com.miretec.util.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AudioKeyBoardActivity extends WBaseActivity implements android.view.View.OnClickListener{
	
	private static final String tag = "AudioKeyBoardActivity";
	
	private TextView cardNoView; //卡号控件
	private TextView passWordView; //卡密码控件
		
	private TextView passWordHintView; //密码提示控件
	
	private ImageButton keyButton1,keyButton2,keyButton3,keyButton4;//随机按钮控件
	private ImageButton keyButton5,keyButton6,keyButton7,keyButton8;
	private ImageButton keyButton9,cancelButton,keyButton0,keyButton00;
	private ImageButton deleteButton;//删除按钮控件
	private ImageButton confirmButton;// 确定按钮控件
	
	private TextView keyText1,keyText2,keyText3,keyText4;//随机标签控件
	private TextView keyText5,keyText6,keyText7,keyText8;
	private TextView keyText9,keyText0,keyText00;
	
	/**
	 * Fixed-size list backed by an array. Collections.shuffle can reorder it in place, but adding
	 * or removing elements would throw. It holds only 1 to 9, so the 0 and 00 labels keep whatever
	 * text the layout gives them.
	 */
	private final List<Integer> list = Arrays.asList(1,2,3,4,5,6,7,8,9);//按钮标签数组对象
	
	/**
	 *  password  密码
	 */
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(tag, "onCreate()...");
		setContentView(R.layout.audiokeyboardview);
		
		
		// bindViews must run first, because every later step dereferences the view fields it
		// assigns.
		bindViews();  // 绑定控件
		
		// If showCardNumber calls finish(), onCreate still continues. finish() only schedules the
		// close, so the labels are still shuffled and the listeners are still bound.
		showCardNumber(); //显示卡号
		
		shuffleKeyLabels(); // 随机按钮标签
		
		bindKeyListeners();  //绑定监听事件
		
		CSPaySDK.getInstance().addActivity(this);//添加资源

	}
	
	
	//绑定控件监听事件
	 private void bindKeyListeners() {
	        // Every button shares this activity as its listener. onClick tells them apart by view
	        // id.
	        keyButton1.setOnClickListener(this);
	        keyButton2.setOnClickListener(this);
	        keyButton3.setOnClickListener(this);
	        keyButton4.setOnClickListener(this);
	        keyButton5.setOnClickListener(this);
	        keyButton6.setOnClickListener(this);
	        keyButton7.setOnClickListener(this);
	        keyButton8.setOnClickListener(this); 
	        keyButton9.setOnClickListener(this);
	        cancelButton.setOnClickListener(this);
	        keyButton0.setOnClickListener(this);
	        keyButton00.setOnClickListener(this);
	        deleteButton.setOnClickListener(this);
	        confirmButton.setOnClickListener(this);
	    }
	
	/**
	 * Looks each view up once from the inflated layout. This has to run after setContentView,
	 * because findViewById returns null before a layout is set.
	 */
	private void bindViews() {
		cardNoView = (TextView)findViewById(R.id.tv_audiokeyboardview_cardNo);
		passWordView = (TextView) findViewById(R.id.tv_audiokeyboardview_passWord);
		
		passWordHintView = (TextView) findViewById(R.id.tv_audiokeyboardview_passWordTxt);
		
		keyButton1 = (ImageButton) findViewById(R.id.ib_input_keyboardview01);
		keyButton2 = (ImageButton) findViewById(R.id.ib_input_keyboardview02);
		keyButton3 = (ImageButton) findViewById(R.id.ib_input_keyboardview03);
		keyButton4 = (ImageButton) findViewById(R.id.ib_input_keyboardview04);
		keyButton5 = (ImageButton) findViewById(R.id.ib_input_keyboardview05);
		keyButton6 = (ImageButton) findViewById(R.id.ib_input_keyboardview06);
		keyButton7 = (ImageButton) findViewById(R.id.ib_input_keyboardview07);
		keyButton8 = (ImageButton) findViewById(R.id.ib_input_keyboardview08);
		keyButton9 = (ImageButton) findViewById(R.id.ib_input_keyboardview09);
		cancelButton = (ImageButton) findViewById(R.id.input_cancel);
		keyButton0 = (ImageButton) findViewById(R.id.input_keyboardview0);
		keyButton00 = (ImageButton) findViewById(R.id.input_keyboardview00);
		deleteButton = (ImageButton)findViewById(R.id.input_keyboardviewDel);
		confirmButton = (ImageButton) findViewById(R.id.btn_input_keyboardviewSplit);
		
		
		keyText1 = (TextView) findViewById(R.id.kb_btn_text1);
		keyText2 = (TextView) findViewById(R.id.kb_btn_text2);
		keyText3 = (TextView) findViewById(R.id.kb_btn_text3);
		keyText4 = (TextView) findViewById(R.id.kb_btn_text4);
		keyText5 = (TextView) findViewById(R.id.kb_btn_text5);
		keyText6 = (TextView) findViewById(R.id.kb_btn_text6);
		keyText7 = (TextView) findViewById(R.id.kb_btn_text7);
		keyText8 = (TextView) findViewById(R.id.kb_btn_text8);
		keyText9 = (TextView) findViewById(R.id.kb_btn_text9);
		keyText0 = (TextView) findViewById(R.id.kb_btn_text0);
		keyText00 = (TextView) findViewById(R.id.kb_btn_text00);
	}
	
	// 显示卡号
	private void showCardNumber(){
		// A null merchant secret closes the screen. Otherwise the card number is shown only when
		// AppUtil.isEmpty reports it non-empty, and the layout's text stays in place for an empty
		// number.
		if (appData.getMerchant().getSecret()==null) {
			finish();
		} 
		else {
			if (!AppUtil.isEmpty(appData.getCardInfo().getCardNumber())) {
				cardNoView.setText(appData.getCardInfo().getCardNumber());
			}
		}
	}
	
	//随机按钮标签
	private void shuffleKeyLabels(){
		// Each creation gives a fresh permutation. For example, [7,2,9,1,5,3,8,4,6] puts 7 on
		// keyText1, so pressing keyButton1 appends "7".
		Collections.shuffle(list); //随机显示标签
		keyText1.setText(""+String.valueOf(list.get(0)));
		keyText2.setText(""+String.valueOf(list.get(1)));
		keyText3.setText(""+String.valueOf(list.get(2)));
		keyText4.setText(""+String.valueOf(list.get(3)));
		keyText5.setText(""+String.valueOf(list.get(4)));
		keyText6.setText(""+String.valueOf(list.get(5)));
		keyText7.setText(""+String.valueOf(list.get(6)));
		keyText8.setText(""+String.valueOf(list.get(7)));
		keyText9.setText(""+String.valueOf(list.get(8)));
	}
	
	
	/*
	 * 根据控件ID 控制密码显示位数
	 */
	@Override
	public void onClick(View v) {
		// Clears the prompt on the first press of any button, including delete, cancel and
		// confirm.
		if("请输入卡片密码".equals(passWordHintView.getText().toString().trim())){
			passWordHintView.setText("");
		}
		
		int id = v.getId();
		if (id==R.id.ib_input_keyboardview01) {
			// The length is checked before appending, so one-character labels stop at seven
			// digits. At length 6 a press appends the seventh digit, and at length 7 the press is
			// ignored. A longer label pressed at length 6 would leave more than seven characters.
			if (passWordView.getText().length()<7)
				passWordView.append(keyText1.getText().toString());
		} 
		else if(id==R.id.ib_input_keyboardview02){
			if (passWordView.getText().length()<7)
				passWordView.append(keyText2.getText().toString());
		}
		else if(id==R.id.ib_input_keyboardview03){
			if (passWordView.getText().length()<7)
				passWordView.append(keyText3.getText().toString());
		}
		else if(id==R.id.ib_input_keyboardview04){
			if (passWordView.getText().length()<7)
				passWordView.append(keyText4.getText().toString());
		}
		else if(id==R.id.ib_input_keyboardview05){
			if (passWordView.getText().length()<7)
				passWordView.append(keyText5.getText().toString());
		}
		else if(id==R.id.ib_input_keyboardview06){
			if (passWordView.getText().length()<7)
				passWordView.append(keyText6.getText().toString());
		}
		else if(id==R.id.ib_input_keyboardview07){
			if (passWordView.getText().length()<7)
				passWordView.append(keyText7.getText().toString());
		}
		else if(id==R.id.ib_input_keyboardview08){
			if (passWordView.getText().length()<7)
				passWordView.append(keyText8.getText().toString());
		}
		else if(id==R.id.ib_input_keyboardview09){
			if (passWordView.getText().length()<7)
				passWordView.append(keyText9.getText().toString());
		}
		else if(id==R.id.input_keyboardview0){
			if (passWordView.getText().length()<7)
				passWordView.append(keyText0.getText().toString());
		}
		else if(id==R.id.input_keyboardview00){
			if (passWordView.getText().length()<7)
				passWordView.append(keyText00.getText().toString());
		}
		else if(id==R.id.input_keyboardviewDel){
			// Removes only the last character. On an empty field the press does nothing, so the
			// substring end never goes negative.
			if (passWordView.getText().length()>0) {
				passWordView.setText(passWordView.getText().subSequence(0, passWordView.getText().length()-1));
			}
		}
		else if(id==R.id.input_cancel){
			finish();
		}
		else if(id==R.id.btn_input_keyboardviewSplit){
			// Only the length of the entered digits is logged, never the digits themselves.
			Intent intent_return = new Intent();
			intent_return.putExtra("audiopassword", passWordView.getText().toString().trim());
			Logger.debug(tag, "passWord length: "+passWordView.getText().toString().trim().length());
			setResult(RESULT_OK,intent_return);
			finish();
		}
	
	}
	
	 /*
     * (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(tag, "onRestart()...");
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(tag, "onStart()...");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "onResume()...");
        // Runs on every resume, so the prompt toast appears each time the screen comes back to the
        // foreground, not only the first time.
        AppUtil.showShortToast(AudioKeyBoardActivity.this, "请输入卡密码！");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "onPause()...");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(tag, "onStop()...");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "onDestroy()...");
    }

	@Override
	protected boolean hashTitle() {
		return false;
	}
	
}
