/*
 * One Gson is shared by gson() and m_Gson(), and newGson() builds a separate one. Every other
 * factory returns a new object on each call. Callers may therefore fill and change what they get
 * without affecting anyone else.
 */
package com.sydevel.takeadvantage.utils;

import android.os.Environment;
import android.view.animation.AlphaAnimation;

import com.google.gson.Gson;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.AdvertisingDetails;
import com.sydevel.takeadvantage.entity.request.AdvertisingList;
import com.sydevel.takeadvantage.entity.request.ChangeMyInfomationRequest;
import com.sydevel.takeadvantage.entity.request.DefultAddressRequest;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.request.MyPrizeDatasRequest;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.RequestRecordOpenUrl;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.request.ShareFlauntPrizeRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.entity.result.ShareFlauntPrizeResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Factories for the objects the screens create: Gson (shared or new), entities, and a few helpers.
 */
public class NewOnce {
	/**
	 * Created once when the class loads and returned by both accessors below.
	 */
	private static final Gson m_gson = new Gson();

	/** The shared Gson (thread-safe). */
	public static Gson gson() {
		return m_gson;
	}

	public static Gson m_Gson() {
		// Returns the same object as gson().
		return m_gson;
	}

	public static Gson newGson() {
		// Builds a new default Gson on each call instead of returning the shared one.
		return new Gson();
	}

	/** Fade-in; the caller sets duration and fill. */
	public static AlphaAnimation alphaanimation() {
		// The fade starts at 30% opacity, not fully transparent, and ends fully opaque.
		return new AlphaAnimation(0.3f, 1.0f);
	}

	public static ByteArrayOutputStream m_ByteArrayOutputStream() {
		return new ByteArrayOutputStream();
	}

	/** The camera's output file, external storage temp.jpg. */
	public static File m_File() {
		// Every call names the same file at the root of external storage, so each new photo
		// replaces the one before it.
		return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	public static SimpleDateFormat newSimpleDateFormatde() {
		// Each call returns a new formatter, because SimpleDateFormat keeps mutable state and must
		// not be shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static List<MyPrizeDatasResult.MyPrizeList> newMyPrizeList() {
		// Returns an empty mutable list that the caller can add prize rows to.
		return new ArrayList<MyPrizeDatasResult.MyPrizeList>();
	}

	public static AddErnieRequest addernierequest() {
		// The entity factories below each return a freshly constructed, empty object.
		return new AddErnieRequest();
	}

	public static DefultAddressResult defaultaddressresult() {
		return new DefultAddressResult();
	}

	public static DefultAddressRequest defultaddressrequest() {
		return new DefultAddressRequest();
	}

	public static LoginUser loginuser() {
		return new LoginUser();
	}

	public static SignInInfoRequest m_SignInInfoRequest() {
		return new SignInInfoRequest();
	}

	public static AdvertisingDetails newAdvertisingDetails() {
		return new AdvertisingDetails();
	}

	public static AdvertisingList newAdvertisingList() {
		return new AdvertisingList();
	}

	public static ChangeMyInfomationRequest newChangeMyInfomationRequest() {
		return new ChangeMyInfomationRequest();
	}

	public static InviteCodeAddressRequest newInviteCodeAddressRequest() {
		return new InviteCodeAddressRequest();
	}

	public static MyInfoMationRequest newMyInfoMationRequest() {
		return new MyInfoMationRequest();
	}

	public static MyPrizeDatasRequest newMyPrizeDatasRequest() {
		return new MyPrizeDatasRequest();
	}

	public static RequestTaskList newRequestTaskList() {
		return new RequestTaskList();
	}

	public static RequestTaskList.TaskSonData newTaskSonData() {
		// The element type is nested inside RequestTaskList.
		return new RequestTaskList.TaskSonData();
	}

	public static RequestNews requestnews() {
		return new RequestNews();
	}

	public static RequestRecordOpenUrl requestrecordopenurl() {
		return new RequestRecordOpenUrl();
	}

	public static ShareFlauntPrizeResult shareResult() {
		return new ShareFlauntPrizeResult();
	}

	public static ShareFlauntPrizeRequest shareflauntprizerequest() {
		return new ShareFlauntPrizeRequest();
	}

	public static ShowPriceRequest showpricerequest() {
		return new ShowPriceRequest();
	}
}
