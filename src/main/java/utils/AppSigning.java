package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;

public class AppSigning {

    /**
     * Each signing certificate of the app as its digest under algorithm (e.g. "SHA1"), in upper-case
     * hex; an empty list when there are none or they can't be read.
     */
    public static ArrayList<String> getSignInfo(Context context, String algorithm) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return result;
            }
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance(algorithm).digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02X", b));
                }
                result.add(hex.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
