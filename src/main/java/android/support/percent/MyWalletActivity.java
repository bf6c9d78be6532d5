package android.support.percent;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Wallet screen (the app's own class, in this package as its callers import it): its title and back button. */
public class MyWalletActivity extends TitleOnlyActivity {
	public MyWalletActivity() {
		super("我的钱包");
	}
}
