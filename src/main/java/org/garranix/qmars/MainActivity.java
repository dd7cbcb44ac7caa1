/*
 * Hosts the main screen. It wires buttons to one click handler and keeps two game data files,
 * resolved through prfc.secureStore().fileFor under the TOKEN_VIP and TOKEN_FREE keys. Whether
 * those files exist decides which download buttons, management rows and run options appear.
 * onCreate builds the view binding, then initUi creates prfc and resolves the files, which must
 * happen before any click, dialog or back press reads them. Running a game launches
 * GarranixActivity with the chosen file's absolute path. The VIP file also needs prfc.get_stus()
 * to be true; otherwise the ActivityMyket screen opens.
 */
package org.garranix.qmars;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.github.nikartm.button.FitButton;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.Objects;

import org.garranix.garranix.R;
import org.garranix.garranix.databinding.ActivityMainBinding;
import org.garranix.qmars.payment.ActivityMyket;
import org.garranix.qmars.ui.Activitypes27;
import org.garranix.qmars.ui.Activityvip;
import org.garranix.qmars.ui.HelpActivity;
import org.garranix.qmars.utils.ShrdPrfc;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Assigned in initUi and reassigned on every call to it; updateDownloadButtons checks them for
	 * null, but the click and dialog paths expect initUi to have run already.
	 */
	File VipGamepath, pes27Gamepath;
	ShrdPrfc prfc;
	/**
	 * Topic name passed to subscribeToTopic on every onCreate.
	 */
	String topic = "QMARS";
	private ActivityMainBinding binding;

	static final public String TOKEN_VIP = "vip";
	static final public String TOKEN_FREE = "free";

	/**
	 * Starts at 0, so the first back press is always far outside the interval and only shows the
	 * toast.
	 */
	private long lastBackPressedTime = 0;
	private static final long BACK_PRESS_INTERVAL = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EdgeToEdge.enable(this);
		binding = ActivityMainBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setupInsets();
		FirebaseMessaging.getInstance().subscribeToTopic(topic);
		initUi();
		// Must come after initUi, since prfc is only assigned there.
		prfc.start_guide_dialog(0);
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				long currentTime = System.currentTimeMillis();
				// Two presses less than BACK_PRESS_INTERVAL apart close the task. For example,
				// presses at 10000 ms and 11500 ms differ by 1500, below 2000, so finishAffinity
				// runs; a gap of 2000 or more only restarts the interval.
				if (currentTime - lastBackPressedTime < BACK_PRESS_INTERVAL) {
					finishAffinity();
				} else {
					lastBackPressedTime = currentTime;
					prfc.showCustomToast(0, "📛 برای خروج دوباره دکمه بازگشت را بزنید");
				}
			}
		});
	}

	private void setupInsets() {
		View activity_main = findViewById(R.id.main);
		ViewCompat.setOnApplyWindowInsetsListener(activity_main,
				(v, insets) -> {
					Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
					// Pads the root by the system bar sizes so edge-to-edge content is not drawn
					// under the status and navigation bars; the insets are returned unconsumed so
					// children still receive them.
					v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
					return insets;
				});
	}

	private void initUi() {
		prfc = new ShrdPrfc(this);
		// Runs before the first-run check and path lookup, so a fixed list of old image files is
		// removed from the app's files directory each time initUi runs, including after a delete.
		cleanup_legacy_data();

		if (prfc.get_first_run()) {
			prfc.first_run_cleanup();
		}

		// An exception in any listener setup is logged and skips the rest of this block, but path
		// resolution and the button refresh below still run.
		try {
			binding.btnManageData.setOnClickListener(this);
			binding.btnDownloadVipData.setOnClickListener(this);
			binding.btnDownloadFreePes2027.setOnClickListener(this);
			binding.btnFixController.setOnClickListener(this);
			binding.btnRunGame.setOnClickListener(this);
			binding.btnJoinTelegram.setOnClickListener(this);
			binding.btnJoinRubika.setOnClickListener(this);
			binding.btnWriteView.setOnClickListener(this);
			binding.lineManageData.setOnClickListener(this);

			// تب سوییچر حرفه‌ای با ViewFlipper
			View tabT = findViewById(R.id.tab_tools);
			View tabC = findViewById(R.id.tab_contact);
			ViewFlipper flipper = findViewById(R.id.tab_content);

			// The two tabs keep the flipper index and backgrounds in step: tab_tools shows child 0
			// and tab_contact child 1, and each marks itself selected and the other normal.
			tabT.setOnClickListener(v -> {
				flipper.setDisplayedChild(0);
				tabT.setBackgroundResource(R.drawable.bg_tab_selected);
				tabC.setBackgroundResource(R.drawable.bg_tab_normal);
			});

			tabC.setOnClickListener(v -> {
				flipper.setDisplayedChild(1);
				tabC.setBackgroundResource(R.drawable.bg_tab_selected);
				tabT.setBackgroundResource(R.drawable.bg_tab_normal);
			});

		} catch (Exception e) {
			Log.e("QMARS", "Error setting click listeners", e);
		}

		VipGamepath = prfc.secureStore().fileFor(TOKEN_VIP);
		pes27Gamepath = prfc.secureStore().fileFor(TOKEN_FREE);

		updateDownloadButtons();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_join_rubika) {
			prfc.open_link(getResources().getString(R.string.rubika_link));

		} else if (id == R.id.btn_join_telegram) {
			prfc.open_link(getResources().getString(R.string.telegram_link));

		} else if (id == R.id.btn_write_view) {
			prfc.rate_app();

		} else if (id == R.id.btn_run_game) {
			check_and_run_game();

		} else if (id == R.id.btn_manage_data) {
			openManageData();

		} else if (id == R.id.btn_fix_controller) {
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);

		} else if (id == R.id.btn_download_vip_data) {
			// If the VIP file already exists, the button only hides its container. Otherwise
			// prfc.get_stus() chooses between the download screen and the purchase screen, which
			// is opened with return_to_download.
			if (VipGamepath.exists()) {
				binding.vipDataContainer.setVisibility(View.GONE);
			} else {
				if (prfc.get_stus()) {
					Intent intent = new Intent(this, Activityvip.class);
					startActivity(intent);
				} else {
					go_premium(true);
				}
			}

		} else if (id == R.id.btn_download_free_pes2027) {
			if (pes27Gamepath.exists()) {
				binding.btnDownloadFreePes2027.setVisibility(View.GONE);
			} else {
				Intent intent = new Intent(this, Activitypes27.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Only the download path passes true; the run path passes false, so that intent carries no
	 * return_to_download extra at all.
	 */
	private void go_premium(boolean returnToDownload) {
		Intent intent = new Intent(this, ActivityMyket.class);
		if (returnToDownload) {
			intent.putExtra("return_to_download", true);
		}
		startActivity(intent);
	}

	private void cleanup_legacy_data() {
		try {
			String[] legacyFiles = {"EFOOT2026v6.iso", "efootball2026mk.cso", "efootball2025mk.cso", "EFOOT2027v3.iso", "efootball27freev2.iso"};
			for (String fileName : legacyFiles) {
				File legacy = new File(getFilesDir(), fileName);
				if (legacy.exists()) {
					// The delete result is not checked; a file that stays in place is tried again
					// on the next initUi.
					legacy.delete();
				}
			}
		} catch (Exception e) {
			Log.e("QMARS", "cleanup_legacy_data error", e);
		}
	}

	private void openManageData() {
		// The dialog opens only when at least one file exists, and rows for missing files are
		// hidden, so each visible delete button targets an existing file.
		if (VipGamepath.exists() || pes27Gamepath.exists()) {
			Dialog manageDialog = new Dialog(this);
			manageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			manageDialog.setContentView(R.layout.manage_dialog);
			Objects.requireNonNull(manageDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			manageDialog.show();

			RelativeLayout rel_vip = manageDialog.findViewById(R.id.rel_vip);
			RelativeLayout rel_pes27 = manageDialog.findViewById(R.id.rel_pes27);

			FitButton btn_manage_vip_delete = manageDialog.findViewById(R.id.btn_manage_vip_delete);
			FitButton btn_manage_free_pes27_delete = manageDialog.findViewById(R.id.btn_manage_campes27_delete);

			if (!VipGamepath.exists()) rel_vip.setVisibility(View.GONE);
			if (!pes27Gamepath.exists()) rel_pes27.setVisibility(View.GONE);

			// The manage dialog is passed along so that a confirmed delete closes both dialogs.
			btn_manage_vip_delete.setOnClickListener(v -> DeleteData(manageDialog, VipGamepath, "دیتای لیگ برتر ایران"));
			btn_manage_free_pes27_delete.setOnClickListener(v -> DeleteData(manageDialog, pes27Gamepath, "دیتا بازی 2027"));
		} else {
			prfc.showCustomToast(0, "😒 دیتای بازی جهت مدیریت یافت نشد");
		}
	}

	private void DeleteData(Dialog dialog, File gamePath, String info) {
		Dialog deleteDialog = new Dialog(this);
		deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		deleteDialog.setContentView(R.layout.exit_game);
		// Not cancelable, so neither back press nor an outside touch closes it; only its two
		// buttons dismiss it.
		deleteDialog.setCancelable(false);
		Objects.requireNonNull(deleteDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		deleteDialog.show();

		AppCompatTextView title = deleteDialog.findViewById(R.id.header_dialog_title);
		FitButton btn_exit_ok = deleteDialog.findViewById(R.id.btn_exit);
		FitButton btn_ex_cancel = deleteDialog.findViewById(R.id.btn_cancel);

		SpannableString spannable = new SpannableString("از حذف دیتای " + info + " مطمئنید؟");
		// 13 is the length of the fixed prefix before info, so the color and bold spans cover info
		// exactly. For the 14-character label used for the free data, the spans run from 13 to 27.
		int start = 13;
		int end = start + info.length();
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#A78BFA")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		title.setText(spannable);

		btn_exit_ok.setOnClickListener(v -> {
			// Deletes the file before the dialogs close. initUi then reruns the whole setup,
			// including listener registration and legacy cleanup, and refreshes the buttons from
			// the new file state.
			gamePath.delete();
			deleteDialog.dismiss();
			dialog.dismiss();
			initUi(); // بازسازی رابط کاربری
		});
		btn_ex_cancel.setOnClickListener(v -> deleteDialog.dismiss());
	}

	public void check_and_run_game() {
		if (VipGamepath.exists() || pes27Gamepath.exists()) {
			Dialog cameraDialog = new Dialog(this);
			cameraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			cameraDialog.setContentView(R.layout.camera_dialog);

			FitButton btn_run_vip = cameraDialog.findViewById(R.id.btn_run_vip);
			FitButton btn_run_campes27 = cameraDialog.findViewById(R.id.btn_run_campes27);
			CardView card_free_game = cameraDialog.findViewById(R.id.card_free_game);
			CardView card_vip_game = cameraDialog.findViewById(R.id.card_vip_game);

			// Window attributes are set after show. The width becomes 92 percent of the screen
			// width: 1080 pixels gives 993.6, truncated to 993. The height wraps the content.
			cameraDialog.show();
			if (cameraDialog.getWindow() != null) {
				Window window = cameraDialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				WindowManager.LayoutParams params = window.getAttributes();
				params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.92);
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(params);
			}

			// Cards for missing files are hidden, so only runnable options remain.
			if (!VipGamepath.exists()) card_vip_game.setVisibility(View.GONE);
			if (!pes27Gamepath.exists()) card_free_game.setVisibility(View.GONE);

			// If RunGameFile throws, the exception is dropped and dismiss is skipped, so the
			// dialog stays open.
			btn_run_vip.setOnClickListener(v -> {
				try {
					RunGameFile(VipGamepath, true);
					cameraDialog.dismiss();
				} catch (Exception e) {}
			});
			btn_run_campes27.setOnClickListener(v -> {
				try {
					RunGameFile(pes27Gamepath, false);
					cameraDialog.dismiss();
				} catch (Exception e) {}
			});
		} else {
			prfc.showCustomToast(0, "☹️ یکی از دیتا ها رو ابتدا دانلود کنید");
		}
	}

	/**
	 * Each download control is hidden once its file exists, and the manage line shows only when at
	 * least one file exists.
	 */
	private void updateDownloadButtons() {
		if (VipGamepath != null && VipGamepath.exists()) {
			binding.vipDataContainer.setVisibility(View.GONE);
		} else {
			binding.vipDataContainer.setVisibility(View.VISIBLE);
		}

		if (pes27Gamepath != null && pes27Gamepath.exists()) {
			binding.btnDownloadFreePes2027.setVisibility(View.GONE);
		} else {
			binding.btnDownloadFreePes2027.setVisibility(View.VISIBLE);
		}

		boolean anyData = (VipGamepath != null && VipGamepath.exists()) || (pes27Gamepath != null && pes27Gamepath.exists());
		binding.lineManageData.setVisibility(anyData ? View.VISIBLE : View.GONE);
	}

	public void RunGameFile(File file, boolean checkStatus) {
		// Checks existence again because the file may have been removed after the dialog was
		// built.
		if (file.exists()) {
			// checkStatus is true only for the VIP file, which requires prfc.get_stus(); the free
			// file always runs when it is present.
			if (checkStatus) {
				if (!prfc.get_stus()) {
					go_premium(false);
				} else {
					Run_(file);
				}
			} else {
				Run_(file);
			}
		} else {
			prfc.showCustomToast(R.drawable.ic_game_data, getResources().getString(R.string.data1_not_complete));
		}
	}

	private void Run_(File Gamepath) {
		Intent playIso = new Intent(Intent.ACTION_VIEW);
		// The target activity is named by a string inside this app's package, so renaming that
		// class breaks this launch without any compile error.
		playIso.setComponent(new ComponentName(getPackageName(), "org.garranix.garranix.GarranixActivity"));
		playIso.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The absolute file path is the only data passed on, under the
		// org.garranix.garranix.Shortcuts extra key.
		playIso.putExtra("org.garranix.garranix.Shortcuts", Gamepath.getAbsolutePath());
		startActivity(playIso);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes visibility on return from the download, purchase or run screens, since any of
		// them may have changed the files.
		updateDownloadButtons();
	}
}
