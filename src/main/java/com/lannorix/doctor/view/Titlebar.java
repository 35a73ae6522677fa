/*
 * Provides a reusable title bar whose layout is inflated from a resource, with a centre title and
 * a clickable left box and right box, each holding an icon. The constructor inflates the layout
 * and caches the child views, so every setter depends on it having run first. A screen picks a
 * preset from the nested enum through setTitleStyle, which sets the title text, shows or hides
 * each box and swaps their icons. Click handlers for the two boxes are supplied separately through
 * the setter methods.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ValueUtil;

public class Titlebar extends RelativeLayout{

	private LayoutInflater inflater;
	private LinearLayout leftView, rightView;
	private TextView titleText;
	private ImageView leftIcon, rightIcon;
	/**
	 * Kept only so that initView can build the LayoutInflater from it.
	 */
	private Context context;
	private OnClickListener leftClickListener;
	/**
	 * Only stored here and passed to the right box; no code in this class calls it.
	 */
	private View.OnClickListener rightClickListener;
	
	public void setTitle(String title){
		titleText.setText(title);
	}
	
	/**
	 * This is the two-argument constructor used when the view is inflated from XML. It must finish
	 * initView before any setter runs, because the cached child views are null until then.
	 */
	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Passing this as the root attaches the inflated children directly to this RelativeLayout,
		// so the findViewById calls below search this view's own children.
		inflater.inflate(R.layout.titlebar, this);
		titleText = (TextView) findViewById(R.id.ivTitleName);
		leftView = (LinearLayout) findViewById(R.id.llLeftBox);
		rightView = (LinearLayout) findViewById(R.id.llRightBox);
		leftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
		rightIcon = (ImageView) findViewById(R.id.ivRightBox);
		
		// Forwards taps to whichever leftClickListener is set at the time of the click, and does
		// nothing while it is null. It stays in effect only until setLeftBtnOnclick installs a
		// listener directly on the left box.
		OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.llLeftBox){
					if (leftClickListener != null) {
						leftClickListener.onClick(v);
					}
				}else{
					if (leftClickListener != null) {
						leftClickListener.onClick(v);
					}
				}	
			}
		};
		leftView.setClickable(true);
		leftView.setOnClickListener(listener);
	}
	/**
	 * INVISIBLE, unlike GONE, keeps the box's space in the layout, so the title and left box do
	 * not move when it is toggled.
	 */
	public void setRightViewHidden(boolean hide){
		if(hide){
			rightView.setVisibility(View.INVISIBLE);
		}else{
			rightView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Applies the style using a string resource as the title.
	 * @param titleId string resource id of the title
	 */
	public void setTitleStyle(TitleSyle syle, int titleId){
		// Looks up the text for the resource id through ValueUtil and then uses the String
		// overload, so both overloads apply the same styling.
		setTitleStyle(syle, ValueUtil.getString(titleId));
	}
	/**
	 * Each case sets both boxes' visibility, but only some cases set icons. For example, LeftBtn
	 * and TwoBtn leave whatever icons the layout or an earlier call left in place, and Conform
	 * changes only the right icon. A null style throws a NullPointerException at the switch.
	 */
	public void setTitleStyle(TitleSyle syle, String title){
		titleText.setText(title);
		switch (syle) {
		case LeftBtn://左边按钮
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.INVISIBLE);
			break;
		case RightBtn://右边按钮
			leftView.setVisibility(View.INVISIBLE);
			rightView.setVisibility(View.VISIBLE);
			break;
		case NoBtn:
			leftView.setVisibility(View.INVISIBLE);
			rightView.setVisibility(View.INVISIBLE);
			break;
		case TwoBtn:
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			break;
		case Conform://确认按钮
			leftView.setVisibility(View.INVISIBLE);
			rightView.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(R.drawable.ic_sign);
			break;
		case RecordBtn://病历录音
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_fanhui);
			rightIcon.setImageResource(R.drawable.ic_bingli_luyin);
			break;
		case Commit://提交
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_fanhui);
			rightIcon.setImageResource(R.drawable.ic_sign);
			break;
		case TemplateBtn:
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_bingli_muban_small);
			rightIcon.setImageResource(R.drawable.ic_add);
			break;
		case Menu://菜单按钮
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.INVISIBLE);
			leftIcon.setImageResource(R.drawable.ic_bingli_muban_small);
			break;
		case SystemNews:
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(R.drawable.ic_iv_delete);
			break;
		case QRcodeBtn://二维码
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_bingli_muban_small);
			rightIcon.setImageResource(R.drawable.ic_iv_delete);
			break;
		case FileBtn://文件夹
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_fanhui);
			rightIcon.setImageResource(R.drawable.ic_sign);
			break;
		case SaveBtn://保存
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_fanhui);
			rightIcon.setImageResource(R.drawable.ic_bingli_save);
			break;
		case AddTemplateBtn:
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_fanhui);
			rightIcon.setImageResource(R.drawable.ic_add);
			break;
		case ShareBtn://分享
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_fanhui);
			rightIcon.setImageResource(R.drawable.ic_share);
			break;
		case AskResultBtn://问诊结果
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_fanhui);
			rightIcon.setImageResource(R.drawable.ic_bingli_ask_result);
			break;
		case AddProject://添加项目按钮
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_bingli_muban_small);
			rightIcon.setImageResource(R.drawable.ic_tianjia_project);
			break;
		case More://(患者)详情里的更多
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_fanhui);
			rightIcon.setImageResource(R.drawable.ic_iv_more);
			// setPadding takes raw pixels, so this gap is 32 px whatever the screen density, and
			// no other case resets it.
			rightIcon.setPadding(0, 0, 32, 0);
			break;
		case GroupCustomer://分组患者
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_fanhui);
			rightIcon.setImageResource(R.drawable.ic_tianjia_haoyou);
			break;
		case CustomerRemark://关注患者的备注编辑按钮
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_fanhui);
			rightIcon.setImageResource(R.drawable.ic_bingli_luyin);
			break;
			
		case EditCustomerRemark://保存关注患者的备注按钮
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(R.drawable.ic_guanbi);
			rightIcon.setImageResource(R.drawable.ic_bingli_gou);
			break;
		// Each of the 21 current constants has its own case, so this branch only runs for a
		// constant added to the enum without a matching case, and then it changes only the title.
		default:
			break;
		}
	}
	/**
	 * Returns the live child view, so callers can change it directly, outside the style presets.
	 */
	public LinearLayout getRightView(){
		return rightView;
	}
	/**
	 * Installing the listener straight on the left box replaces the wrapper set up in initView, so
	 * later taps call this listener directly. Passing null removes the handler, and
	 * setOnClickListener makes the box clickable again.
	 */
	public void setLeftBtnOnclick(OnClickListener listener){
		this.leftClickListener = listener;
		leftView.setOnClickListener(this.leftClickListener);
	}
	public void setRightBtnOnClick(OnClickListener listener){
		this.rightClickListener = listener;
		rightView.setOnClickListener(this.rightClickListener);
	}

	/**
	 * Names the presets that setTitleStyle understands; each constant maps to one visibility and
	 * icon combination in that switch.
	 */
	public enum TitleSyle {
		LeftBtn, RightBtn, NoBtn, TwoBtn, RecordBtn, Commit, Conform, TemplateBtn, Menu, QRcodeBtn, 
		FileBtn, SaveBtn, ShareBtn, SystemNews, AskResultBtn, AddProject,AddTemplateBtn,GroupCustomer, CustomerRemark, EditCustomerRemark, More
	}
}
