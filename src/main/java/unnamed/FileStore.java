/*
 * Saves and loads single Java-serialized objects, either in the app's private file area through a
 * Context or at a path on external storage. Each read returns null when the file is absent,
 * storage is not mounted, or any exception occurs. Each write reports whether writeObject finished
 * without throwing. Streams are closed in finally blocks, and close failures are only printed.
 * Reads cast the result unchecked to the caller's type, so a type mismatch shows up as a
 * ClassCastException where the result is assigned.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;

public final class FileStore {
    public static <U> U readFromInternal(Context c, String path) {
        Object o = null;
        ObjectInputStream ois = null;
        try {
            // Checking existence first means a missing file gives null without printing a stack
            // trace from openFileInput.
            if (c.getApplicationContext().getFileStreamPath(path).exists()) {
                ois = new ObjectInputStream(c.getApplicationContext().openFileInput(path));
                o = ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return (U) o;
    }

    public static <U> U readFromExternal(String dirPath, String fileName) {
        Object o = null;
        ObjectInputStream ois = null;
        try {
            // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state skips the read
            // and returns null.
            if (Environment.getExternalStorageState().equals("mounted")) {
                // The path is plain concatenation, so dirPath must end with a separator:
                // "/sdcard/app/" plus "ids" gives "/sdcard/app/ids", but "/sdcard/app" gives
                // "/sdcard/appids".
                File file = new File(dirPath + fileName);
                if (file.exists()) {
                    // other apps can write here: only the sets of numbers and strings that writeToExternal stores are read
                    ois = new ObjectInputStream(new FileInputStream(file)) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            // resolveClass runs for each class descriptor in the stream,
                            // superclasses included, which is why Number is listed for Integer.
                            // Any other name aborts with InvalidClassException, caught below, so
                            // null is returned.
                            if (!Arrays.asList("java.util.HashSet", "java.lang.Integer", "java.lang.Number", "java.lang.String").contains(desc.getName())) {
                                throw new InvalidClassException(desc.getName());
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    o = ois.readObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return (U) o;
    }

    public static boolean writeToInternal(Context c, String path, Object obj) {
        boolean success = false;
        ObjectOutputStream oos = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces an existing file rather than
            // appending.
            oos = new ObjectOutputStream(c.getApplicationContext().openFileOutput(path, 0));
            oos.writeObject(obj);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return success;
    }

    public static boolean writeToExternal(String dirPath, String fileName, Object obj) {
        boolean success = false;
        ObjectOutputStream oos = null;
        try {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                // The return still passes through finally, where oos is null, so nothing is
                // closed.
                return false;
            }
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // The result of mkdirs is ignored. If the directory still cannot be made, the
                // FileOutputStream constructor throws and false is returned.
                dir.mkdirs();
            }
            oos = new ObjectOutputStream(new FileOutputStream(new File(dirPath + fileName)));
            oos.writeObject(obj);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return success;
    }
}
