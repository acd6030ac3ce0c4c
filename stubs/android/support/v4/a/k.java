// Stand-in for the support library's FragmentActivity under its shrunk names; hands on to the
// platform's FragmentManager.
package android.support.v4.a;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.support.v4.app.Fragment;

public class k extends Activity {
    /** The fragment manager. */
    public Manager e() {
        return new Manager();
    }

    public class Manager {
        /** Begins a transaction. */
        public Transaction a() {
            return new Transaction(getFragmentManager().beginTransaction());
        }
    }

    public static class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Adds a fragment into a container. */
        public Transaction a(int containerViewId, Fragment fragment) {
            transaction.add(containerViewId, fragment);
            return this;
        }

        /** Commits. */
        public int a() {
            return transaction.commit();
        }
    }
}
