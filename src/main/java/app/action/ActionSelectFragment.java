/*
 * Runs the action picker dialog for a CustomListPreference. Tapping the dialog's category row
 * opens a popup of categories, and choosing one refreshes the row and swaps the action list to
 * that category's actions. Tapping an action either records it in selectedAction and dismisses, so
 * onDialogClosed saves it, or first sends the user to an app or shortcut chooser, the device admin
 * screen or a settings check. Chooser results return through the listener classes and static entry
 * points to applyAction, which saves directly; the device admin choice is settled in onResume.
 */
package app.action;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.preference.DialogPreference;

import java.util.List;

import rating.AdminChecker;
import res.Drawables;
import app.common.Layouts;
import res.Messages;
import app.common.ViewIds;
import util.ActionEntry;
import nu.ixvolin.mylibrary.action_select.CustomListPreference;
import nu.ixvolin.mylibrary.service.AdminReceiver;

public class ActionSelectFragment extends androidx.preference.PreferenceDialogFragmentCompat {
	/**
	 * Built on the first dropdown tap and reused afterwards; null until then.
	 */
	PopupWindow actionPopup;
	/**
	 * Both pending fields are set by setPendingAction and passed to
	 * AdminChecker.checkAccessibilityEnabled; they hold null and -1 until then.
	 */
	String pendingServiceClassName = null;
	int pendingDialogTheme = -1;
	/**
	 * The dialog's action list; picking a category in the popup replaces its adapter.
	 */
	ListView actionList;
	/**
	 * Action id written to the preference by onDialogClosed, applyAction or onResume.
	 */
	int selectedAction;
	/**
	 * Set just before the device admin screen opens. That screen is started without a result
	 * launcher, so onResume reads this flag when the user returns.
	 */
	boolean pendingDeviceAdmin = false;
	/**
	 * Set when a hidden action is tapped; onDialogClosed then reports -999 to the change listener
	 * and saves nothing.
	 */
	boolean proRequested = false;

	/** Launchers for the app chooser, the shortcut result, the shortcut picker and runtime permissions. */
	private final ActivityResultLauncher chooserLauncher =
		registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ComponentResultListener(this));
	/**
	 * Shortcut setup takes two round trips: shortcutCreateLauncher returns the picked activity's
	 * intent, and forwardPickResult launches it again here to get the shortcut itself.
	 */
	private final ActivityResultLauncher shortcutLauncher =
		registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ShortcutResultListener(this));
	private final ActivityResultLauncher shortcutCreateLauncher =
		registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickResultListener(this));
	private final ActivityResultLauncher permissionLauncher =
		registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultListener());

	/** Entry points for the result listeners. */
	public static void onComponentResult(ActionSelectFragment fragment, ActivityResult result) {
		fragment.applyComponent(result);
	}

	public static void onShortcutResult(ActionSelectFragment fragment, ActivityResult result) {
		fragment.handleShortcutResult(result);
	}

	public static void onPickResult(ActionSelectFragment fragment, ActivityResult result) {
		fragment.forwardPickResult(result);
	}

	public static void onPermissionResult(Boolean granted) {
	}

	static ActivityResultLauncher getPermissionLauncher(ActionSelectFragment fragment) {
		return fragment.permissionLauncher;
	}

	static void showPopupFor(ActionSelectFragment fragment, View view, int selectedAction, boolean addScreenOn) {
		fragment.showActionPopup(view, selectedAction, addScreenOn);
	}

	static void onRequestDeviceAdmin(ActionSelectFragment fragment) {
		fragment.requestDeviceAdmin();
	}

	static void launchChooserFromDialog(ActionSelectFragment fragment, boolean shortcut) {
		fragment.launchActionChooser(shortcut);
	}

	static void refreshRow(ActionSelectFragment fragment, View view, int pos, boolean addScreenOn) {
		fragment.updateSelectedRow(view, pos, addScreenOn);
	}

	/**
	 * Called only from the chooser result handlers. A shortcut gets action 24 plus its label, and
	 * an app gets 17. Both store the intent URI, save, and notify the listener here, because
	 * onDialogClosed skips ids 17 and 24. Example: an app picked in the chooser saves action 17
	 * with the returned intent's URI.
	 */
	private void applyAction(boolean shortcut, String uri, String shortcutLabel) {
		CustomListPreference pref = (CustomListPreference) getPreference();

		if (shortcut) {
			selectedAction = 24;
			pref.setLabel(shortcutLabel);
		} else {
			selectedAction = 17;
		}
		pref.setAction(selectedAction);
		pref.setUri(uri);
		pref.save();
		pref.callChangeListener(selectedAction);

		// This is a substring match on the whole URI text, so it fires when the CALL action
		// appears anywhere in it. The permission request does not hold back the save above.
		if (uri.contains("android.intent.action.CALL")) {
			Context context = getContext();
			if (context != null && ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
				permissionLauncher.launch("android.permission.CALL_PHONE");
			}
		}

		// Dismissing runs onDialogClosed, which skips saving again because selectedAction is now
		// 17 or 24.
		dismiss();
	}

	// --- Private action launcher helpers ---
	private void applyComponent(ActivityResult result) {
		// A result code of -1 means RESULT_OK. Results without a component are dropped so that no
		// empty launch target is stored, and the dialog, shrunk while the chooser was open, closes.
		if (result.getResultCode() == -1 && result.getData() != null && result.getData().getComponent() != null) {
			applyAction(false, result.getData().toUri(0), null);
		} else {
			dismiss();
		}
	}

	/**
	 * Reads the intent and name from the shortcut-creation result. A missing intent makes toUri
	 * throw, and the catch turns that into a toast and a plain dismiss.
	 */
	private void handleShortcutResult(ActivityResult result) {
		if (result.getResultCode() == -1 && result.getData() != null) {
			try {
				Intent shortcutIntent = result.getData().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				String shortcutLabel = result.getData().getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
				applyAction(true, shortcutIntent.toUri(0), shortcutLabel);
			} catch (Exception e) {
				Toast.makeText(getContext(), "This shortcut is not supported.", Toast.LENGTH_SHORT).show();
				dismiss();
			}
		} else {
			dismiss();
		}
	}

	/**
	 * The picker result is the chosen CREATE_SHORTCUT activity's intent. Launching it as it is
	 * asks that app for the shortcut, and handleShortcutResult receives the answer.
	 */
	private void forwardPickResult(ActivityResult result) {
		if (result.getResultCode() == -1 && result.getData() != null) {
			shortcutLauncher.launch(result.getData());
		} else {
			dismiss();
		}
	}

	/**
	 * The "key" argument is what PreferenceDialogFragmentCompat uses to find its preference, so
	 * rootKey must be that preference's key. The flag is read back in onBindDialogView.
	 */
	public static ActionSelectFragment newInstance(String rootKey,
		boolean isAddScreenOnActionGroup) {
		final ActionSelectFragment fragment = new ActionSelectFragment();

		final Bundle args = new Bundle(2);
		args.putString("key", rootKey);
		args.putBoolean("isAddScreenOnActionGroup", isAddScreenOnActionGroup);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds the category popup without showing it; the dropdown click handler shows it. The popup
	 * is as wide as the anchor, and its click handler marks the selectedAction passed here in bold
	 * in the new list.
	 */
	private void showActionPopup(final View v, final int selectedAction,
		final boolean addScreenOn) {
		final Context context = getContext();
		if (context == null) return;

		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ListView listView = (ListView) inflater.inflate(Layouts.ACTION_LIST_POPUP, null);
		listView.setAdapter(new ActionIconAdapter(context, Layouts.ACTION_ROW, addScreenOn));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Position 0 is the header, so only later positions switch the category; every tap
				// closes the popup.
				if (position > 0) {
					int catIndex = position - 1;
					refreshRow(ActionSelectFragment.this, v, catIndex, addScreenOn);

					List items = ActionCatalog.buildCategories(context, addScreenOn)
					.get(catIndex).second;
					actionList.setAdapter(new ActionLabelAdapter(
							context, Layouts.ACTION_LABEL_ROW, items, selectedAction));
				}
				actionPopup.dismiss();
			}
		});

		// Focusable, so the popup takes key events, which the header row's Back dispatch depends
		// on.
		actionPopup = new PopupWindow(listView, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		actionPopup.setElevation(10);
		actionPopup.setBackgroundDrawable(ContextCompat.getDrawable(context, Drawables.POPUP_BACKGROUND));
		actionPopup.setAnimationStyle(android.R.style.Animation);
		actionPopup.setOutsideTouchable(true);
	}

	// --- Private utility helpers ---
	private void requestDeviceAdmin() {
		final androidx.fragment.app.FragmentActivity active = getActivity();
		if (active != null) {
			pendingDeviceAdmin = true;
			ComponentName mAdminName = new ComponentName(active, AdminReceiver.class);
			Intent aI = new Intent("android.app.action.ADD_DEVICE_ADMIN");
			aI.putExtra("android.app.extra.ADD_EXPLANATION", "This application requires this permission to lock screen only. (If you want to uninstall this application after activate device admin, please go to 'Help' menu in our application.)");
			aI.putExtra("android.app.extra.DEVICE_ADMIN", mAdminName);
			startActivity(aI);
		}
	}

	/**
	 * Opens the system activity picker, filtered by EXTRA_INTENT. App mode lists launcher
	 * activities and sends the result to applyComponent. Shortcut mode lists CREATE_SHORTCUT
	 * activities and sends the result to forwardPickResult. If no picker can be found, only a
	 * toast is shown.
	 */
	private void launchActionChooser(boolean shortcutMode) {
		Intent intent = new Intent("android.intent.action.PICK_ACTIVITY");
		if (!shortcutMode) {
			Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
			launcherIntent.addCategory("android.intent.category.LAUNCHER");
			intent.putExtra("android.intent.extra.INTENT", launcherIntent);
			try {
				chooserLauncher.launch(intent);
			} catch (ActivityNotFoundException e1) {
				Toast.makeText(getContext(), "Can't open application chooser.", Toast.LENGTH_SHORT).show();
			}
		} else {
			intent.putExtra("android.intent.extra.INTENT", new Intent("android.intent.action.CREATE_SHORTCUT", null));
			try {
				shortcutCreateLauncher.launch(intent);
			} catch (ActivityNotFoundException e1) {
				Toast.makeText(getContext(), "Can't open application chooser.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sets the category row's icon and title for catIndex; v must contain the TITLE and ICON
	 * views.
	 */
	private void updateSelectedRow(View v, int catIndex, boolean addScreenOn) {
		TextView title = v.findViewById(ViewIds.TITLE);
		ImageView icon = v.findViewById(ViewIds.ICON);
		icon.setImageResource(ActionCatalog.getDefaultIcon(catIndex));
		 List<ActionEntry<String, List>> cats = ActionCatalog.buildCategories(getContext(), addScreenOn);
		if(cats.size()>0){
			title.setText(cats.get(catIndex).first);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		boolean addScreenOnActionGroup = getArguments() != null && getArguments().getBoolean("isAddScreenOnActionGroup", false);

		DialogPreference pref = getPreference();
		if (pref instanceof CustomListPreference) {
			CustomListPreference lp = (CustomListPreference) pref;
			this.selectedAction = lp.getAction();

			int catIndex = ActionCatalog.findCategoryIndex(getContext(), selectedAction);

			updateSelectedRow(view, catIndex, addScreenOnActionGroup);

			View dropDown = view.findViewById(ViewIds.DROPDOWN);
			final Context context = getContext();

			if (context != null) {
				ActionIconAdapter adapter = new ActionIconAdapter(context, Layouts.ACTION_ROW, addScreenOnActionGroup);
				adapter.setDropDownViewResource(Layouts.ACTION_ROW);

				dropDown.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap closes any open popup and shows it again, building it on the first
						// tap. A y offset of minus the row height puts the popup's top at the
						// row's top, so the popup covers the row.
						if (actionPopup != null) actionPopup.dismiss();
						if (actionPopup == null) showPopupFor(ActionSelectFragment.this, v, selectedAction, addScreenOnActionGroup);
						actionPopup.showAsDropDown(v, 0, -v.getHeight());
					}
				});

				actionList = view.findViewById(ViewIds.LIST);

				actionList.setAdapter(
					new ActionLabelAdapter(context, Layouts.ACTION_LABEL_ROW,
						ActionCatalog.buildCategories(context, addScreenOnActionGroup).get(catIndex).second,
						selectedAction));

				actionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View selectedView, int position, long id) {
						// The id comes from the row tag set by ActionLabelAdapter, so it does not
						// depend on the row's position.
						final int action_id = (Integer) selectedView.getTag();
						// Hidden actions are not selected; proRequested makes onDialogClosed
						// report -999 instead.
						if (ActionCatalog.isHidden(action_id)) {
							proRequested = true;
							dismiss();
							return;
						}
						// Ids 17 and 24 open a chooser and leave selectedAction alone; applyAction
						// stores the result later.
						if (action_id == 17) {
							launchChooserFromDialog(ActionSelectFragment.this, false);
							// Shrink the dialog to 1x1 and let touches pass while the chooser is open
							Dialog dialog = getDialog();
							if (dialog != null) {
								Window window = dialog.getWindow();
								if (window != null) {
									WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
									layoutParams.copyFrom(getDialog().getWindow().getAttributes());
									layoutParams.width = 1;
									layoutParams.height = 1;
									window.setAttributes(layoutParams);
									window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
									// Clearing the dim keeps the screen behind the shrunken dialog
									// from being darkened.
									window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								}
							}
							return;
						} else if (action_id == 24) {
							launchChooserFromDialog(ActionSelectFragment.this, true);
							// Shrink the dialog to 1x1 and let touches pass while the chooser is open
							Dialog dialog = getDialog();
							if (dialog != null) {
								Window window = dialog.getWindow();
								if (window != null) {
									WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
									layoutParams.copyFrom(getDialog().getWindow().getAttributes());
									layoutParams.width = 1;
									layoutParams.height = 1;
									window.setAttributes(layoutParams);
									window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
									window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								}
							}
							return;
						}
						// Action 2 needs an active device admin. Otherwise the request goes out,
						// and onResume chooses between 2 and 1 when the user returns.
						if (action_id == 2) {
							if (!AdminChecker.isDeviceAdminActive(context)) {
								onRequestDeviceAdmin(ActionSelectFragment.this);

								return;
							}
						}
						// These ids, with 2 and 5 only from API 28, need the app's accessibility
						// service. When it is off, the user is sent to enable it, yet the choice
						// is still recorded and saved on dismiss.
						if (action_id == -3 ||
							action_id == -1 ||
							(action_id == 2 &&
								Build.VERSION.SDK_INT >= 28) ||
							action_id == 3 ||
							action_id == 4 ||
							(action_id == 5 &&
								Build.VERSION.SDK_INT >= 28) ||
							action_id == 11 || action_id == 12) {
							if (!AdminChecker.isAccessibilityServiceEnabled(context,
									context.getPackageName())) {
								AdminChecker.checkAccessibilityEnabled(getActivity(), context.getPackageName(),
									pendingServiceClassName, pendingDialogTheme, true);
								selectedAction = action_id;
								dismiss();
								return;
							}
						}
						// On API 31 and up the Bluetooth permission request does not block;
						// selection continues and is saved whatever the answer.
						if (action_id == 28) {
							if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(selectedView.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
								getPermissionLauncher(ActionSelectFragment.this).launch(Manifest.permission.BLUETOOTH_CONNECT);
							}
						}
						// The write-settings and Do Not Disturb checks also do not stop the
						// selection.
						if (action_id == 25 ||
							action_id == 26 ||
							action_id == 27 ||
							action_id == 29 ||
							action_id == 30 ||
							action_id == 34 || action_id == 35 || action_id == 36 ||
							action_id == 37 ||
							action_id == 38 || action_id == 31) {
							AdminChecker.checkWriteSettings(context, true);
						} else if (action_id == 32) {
							AdminChecker.checkDoNotDisturb(context, null, true);
						}

						// Every action that reaches here is saved by onDialogClosed after this
						// dismiss.
						selectedAction = action_id;
						dismiss();
					}
				});
			}
		}

	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		final DialogPreference pref = getPreference();
		if (pref instanceof CustomListPreference) {
			CustomListPreference lp = (CustomListPreference) pref;

			if (proRequested) {
				lp.callChangeListener(-999);
				Toast.makeText(getContext(), Messages.PRO_REQUIRED, Toast.LENGTH_SHORT).show();
				return;
			}

			if(selectedAction != 17 && selectedAction != 24) {
				lp.setAction(selectedAction);
				lp.save();
				lp.callChangeListener(selectedAction);
			}
		}
	}
	/**
	 * Stores the service class name and theme passed to AdminChecker.checkAccessibilityEnabled;
	 * only taps made after this call use them.
	 */
	public void setPendingAction(String serviceClassName, int dialogTheme){
		this.pendingServiceClassName = serviceClassName;
		this.pendingDialogTheme = dialogTheme;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(pendingDeviceAdmin) {
			selectedAction = AdminChecker.isDeviceAdminActive(getContext()) ? 2 : 1;
			CustomListPreference lp = (CustomListPreference) getPreference();
			lp.setAction(selectedAction);
			lp.save();
			lp.callChangeListener(selectedAction);
			pendingDeviceAdmin = false;
			dismiss();
		}
	}
}
