/*
 * Keeps a per-device code and stores small encoded files tied to that code through a MediaStore
 * collection, so they can be found again by query. getDeviceCode derives the code and caches it in
 * the licence preferences. saveTicket writes an already encoded payload, and loadTicketIds queries
 * the same name and path pattern, keeping only ids whose decoded text names this device's code.
 * verifySignature separately checks an ECDSA signature against a built-in public key.
 */
package app.ui2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.ByteStreamsKt;
import kotlin.text.StringsKt;
import ma.evvavo.PharmacieActivity;

public abstract class TicketStorage {

    /**
     * Relative paths of dot-prefixed subfolders under the public Downloads and Documents
     * directories.
     */
    public static final String downloadsDir = Environment.DIRECTORY_DOWNLOADS + "/.systeme";

    public static final String documentsDir = Environment.DIRECTORY_DOCUMENTS + "/.systeme";

    // Code appareil : derive de l'ANDROID_ID si utilisable, sinon aleatoire, puis memorise.
    public static String getDeviceCode(Context c) {
        // Mode 0 is MODE_PRIVATE. Because the code is cached under the key "code", every later
        // call returns the first value computed.
        SharedPreferences prefs = c.getApplicationContext().getSharedPreferences("licence", 0);

        String cachee = prefs.getString("code", null);

        if (cachee != null) {
            return cachee;
        } else {
            String androidId = null;
            try {
                androidId = android.provider.Settings.Secure.getString(
                        c.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID
                );
            } catch (Exception e) {
                androidId = null;
            }

            byte[] bytes;

            // A missing or blank ANDROID_ID, or one specific fixed value, is treated as unusable
            // and replaced by 10 random bytes. The resulting code is then only reproducible
            // through the cached preference.
            if (androidId == null || StringsKt.isBlank(androidId) || androidId.equals("9774d56d682e549c")) {
                bytes = new byte[10];
                new SecureRandom().nextBytes(bytes);
            } else {
                MessageDigest digest;
                try {
                    digest = MessageDigest.getInstance("SHA-256");
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                // Hashing the "tickcheck:" prefix with the id ties the result to this use. Only
                // the first 10 of the 32 SHA-256 bytes are kept, the same length as the random
                // branch.
                String seed = "tickcheck:" + androidId;
                byte[] fullHash = digest.digest(seed.getBytes(StandardCharsets.UTF_8));

                byte[] trimmedHash = new byte[10];

                System.arraycopy(fullHash, 0, trimmedHash, 0, 10);
                bytes = trimmedHash;
            }
            // Flag 11 is URL_SAFE | NO_WRAP | NO_PADDING, so 10 bytes (80 bits) become 14
            // characters with no '=', newline, '+' or '/'.
            String code = Base64.encodeToString(bytes, 11);

            // apply() persists asynchronously, but the in-memory preferences already hold the
            // code, so an immediate second call reads it back.
            prefs.edit().putString("code", code).apply();
            return code;
        }
    }

    // XOR avec le code appareil et 0x5A
    public static String decodeTicket(PharmacieActivity act, byte[] chiffre) {
        // The key is the UTF-8 bytes of the device code, repeated cyclically. With a 14-byte code,
        // input index 14 reuses key index 0. XOR is its own inverse, so applying this routine
        // twice returns the original bytes.
        byte[] key = getDeviceCode(act).getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[chiffre.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (chiffre[i] ^ key[i % key.length] ^ 0x5A);
        }
        return new String(result, StandardCharsets.UTF_8);
    }

    public static Long readTicketId(PharmacieActivity act, byte[] chiffre) {
        try {
            // The decoded text must split on '|' into exactly two parts: the first equal to this
            // device's code and the second a decimal long. For example, "<code>|42" gives 42. Any
            // other shape, another device's code, or a parse error gives null.
            List<String> parts = StringsKt.split(decodeTicket(act, chiffre), new String[]{"|"}, false, 0);
            if (parts.size() == 2 && java.util.Objects.equals(parts.get(0), getDeviceCode(act))) {
                return Long.parseLong(parts.get(1));
            }
            return null;
        }
        catch (Exception e) {
            return null;
        }
    }

    public static void saveTicket(PharmacieActivity act, Uri arbre, String dir, byte[] chiffre) {
        try {
            ContentResolver resolver = act.getApplicationContext().getContentResolver();

            Uri fichier = null;
            // Selects existing rows whose display name starts with tickcheck and whose relative
            // path contains dir anywhere.
            try (Cursor cursor = resolver.query(arbre, new String[]{"_id"}, "_display_name LIKE ? AND relative_path LIKE ?", new String[]{"tickcheck%", "%" + dir + "%"}, null)) {
                if (cursor != null) {
                    // Reecrit le premier fichier existant qui accepte l'ecriture
                    while (fichier == null && cursor.moveToNext()) {
                        Uri candidat = ContentUris.withAppendedId(arbre, cursor.getLong(0));
                        // Mode "wt" truncates before writing, so a shorter payload leaves no old
                        // trailing bytes. A candidate that throws while opening or writing is
                        // skipped for the next row.
                        try (OutputStream os = resolver.openOutputStream(candidat, "wt")) {
                            if (os != null) {
                                os.write(chiffre);
                            }
                        } catch (Exception e) {
                            continue;
                        }
                        fichier = candidat;
                    }
                }
            }

            // No existing file took the write, so a new tickcheck.dat is inserted under dir. A
            // null insert result ends the call with nothing saved.
            if (fichier == null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "tickcheck.dat");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
                Uri created = resolver.insert(arbre, values);
                if (created == null) {
                    return;
                }
                try (OutputStream os2 = resolver.openOutputStream(created, "wt")) {
                    if (os2 != null) {
                        os2.write(chiffre);
                    }
                }
            }
        }
        catch (Exception e4) {
            // Enregistrement au mieux : les erreurs sont ignorees
        }
    }

    /**
     * Returns ids from each matching file that decodes for this device, in cursor order, with
     * duplicates kept. A failed query or null cursor yields whatever was collected so far,
     * possibly an empty list.
     */
    public static ArrayList loadTicketIds(PharmacieActivity act, Uri arbre, String dir) {
        ContentResolver resolver = act.getApplicationContext().getContentResolver();

        ArrayList ids = new ArrayList();
        try (Cursor cursor = resolver.query(arbre, new String[]{"_id"}, "_display_name LIKE ? AND relative_path LIKE ?", new String[]{"tickcheck%", "%" + dir + "%"}, null)) {
            if (cursor == null) {
                return ids;
            }
            while (cursor.moveToNext()) {
                try {
                    Uri fichier = ContentUris.withAppendedId(arbre, cursor.getLong(0));
                    try (InputStream rawIn = resolver.openInputStream(fichier)) {
                        if (rawIn != null) {
                            // The buffer starts at 8 KB or at available() if larger, and copyTo
                            // reads 8 KB chunks until the end of the stream.
                            ByteArrayOutputStream raw = new ByteArrayOutputStream(Math.max(8192, rawIn.available()));
                            ByteStreamsKt.copyTo(rawIn, raw, 8192);
                            byte[] chiffre = raw.toByteArray();
                            Long id = readTicketId(act, chiffre);
                            if (id != null) {
                                ids.add(Long.valueOf(id.longValue()));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Fichier illisible : on passe au suivant
                }
            }
            return ids;
        } catch (Exception e3) {
            return ids;
        }
    }

    /**
     * Returns true only when signatureB64 decodes to a valid SHA256withECDSA signature over the
     * UTF-8 bytes of payload under the embedded X.509 EC public key. Bad Base64, a malformed
     * signature or any other exception returns false.
     */
    public static boolean verifySignature(String payload, String signatureB64) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            byte[] keyBytes = Base64.decode("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEVk6Lc+/F/qSqIRDCKfVI9zyqs0eTsnDoop0LSGhz7+W5FzYeiFSmrJiWSFt9adpZGiOZ3A7NGUkULrxib+Wt3w==", 0);

            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
            java.security.Signature sig = java.security.Signature.getInstance("SHA256withECDSA");

            sig.initVerify(publicKey);
            sig.update(payload.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signatureB64, 0));
        } catch (Exception e) {
            return false;
        }
    }
}
