/*
 * Stand-in for the Branch SDK's SharingHelper (the SDK is not served here): the share targets,
 * each named by its Android package.
 */
package io.branch.referral;

public class SharingHelper {
    public enum SHARE_WITH {
        FACEBOOK_MESSENGER("com.facebook.orca");

        private final String packageName;

        SHARE_WITH(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public String toString() {
            return packageName;
        }
    }
}
