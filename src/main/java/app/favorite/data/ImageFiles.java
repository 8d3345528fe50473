/*
 * Static helpers for bitmap and file work on local storage: compositing one bitmap over another,
 * decoding an image at a reduced sample size, saving PNGs, reading and writing text, and creating
 * or deleting directories. The methods share no state. Most report failure by returning null, an
 * empty string or false, or by logging, instead of throwing.
 */
package app.favorite.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public final class ImageFiles {


    /**
     * Draws bitmap1 at the origin and bitmap2, resized to scale percent, at (xPos, yPos) on a new
     * bitmap sized and configured like bitmap1. When resizing happens, the caller's bitmap2 is
     * recycled and must not be used afterwards.
     */
    public static Bitmap overlayBitmap(Bitmap bitmap1, Bitmap bitmap2, int xPos, int yPos, float scale) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
        // scale is a percentage: a 200x100 bitmap2 with scale 50 gives 100x50, so both factors are
        // 0.5. With scale 100 both factors are 1, and bitmap2 is drawn as is without being
        // recycled.
        int faceNewisSize = (int) ((bitmap2.getWidth() * scale / 100));
        int faceNewisSize1 = (int) ((bitmap2.getHeight() * scale / 100));

        int width = bitmap2.getWidth();
        int height = bitmap2.getHeight();
        float scaleWidth = ((float) faceNewisSize) / width;
        float scaleHeight = ((float) faceNewisSize1) / height;
        if (scaleHeight != 1f || scaleWidth != 1f) {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            if (!bitmap2.isRecycled()) {
                // The resized copy is made before the source is recycled, because it reads pixels
                // from the source.
                Bitmap resizedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, width, height, matrix, false);
                try {
                    if (!bitmap2.isRecycled())
                        bitmap2.recycle();
                    bitmap2 = resizedBitmap;
                } catch (Exception e) {
                    String s = e.getMessage();
                    bitmap2=null;
                }
            } else {
                bitmap2 = null;
            }
        }
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, xPos, yPos, null);
        return resultBitmap;
    }


    /**
     * Decodes the file twice, first for bounds only and then for pixels with a power-of-two
     * inSampleSize. reqSize limits the height, and the width limit follows from the image's aspect
     * ratio. Any failure, including a missing file, returns null.
     */
    public static Bitmap decodeSampledBitmap(String selectedImagePath, int reqSize) {
        try {
            InputStream is1;
            BitmapFactory.Options o = new BitmapFactory.Options();
            File f = new File(selectedImagePath);
            o.inJustDecodeBounds = true;

            is1 = new FileInputStream(f);
            BitmapFactory.decodeStream(is1, null, o);
            float ratio = (float) o.outWidth / o.outHeight;
            is1.close();

            // A fresh stream is opened because the bounds pass consumed the first one.
            is1 = new FileInputStream(f);

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            int scale = 1;

            // Example: a 4000x3000 image with reqSize 500 gives ratio 1.333 and reqWidth 666. The
            // halves 2000 and 1500 allow scale 2 and then 4, and 1500/4=375 stops the loop, so the
            // pixels decode at 1000x750.
            int reqWidth = (int) (reqSize * ratio);
            if (o.outHeight > reqSize || o.outWidth > reqWidth) {
                // Largest power of two that keeps both halves above the requested size
                int halfHeight = o.outHeight / 2;
                int halfWidth = o.outWidth / 2;
                while (halfHeight / scale > reqSize && halfWidth / scale > reqWidth) {
                    scale *= 2;
                }
            }
            o2.inSampleSize = scale;

            Bitmap src = BitmapFactory.decodeStream(is1, null, o2);
            is1.close();
            return src;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes bitmap as a PNG named name inside dir, creating dir if needed, and returns the file
     * path, or the empty string if opening or writing fails; a failure to create the folder is
     * only logged.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {

        File myDir = new File(dir);

        boolean isDirectoryCreated = myDir.exists();

        if (!isDirectoryCreated) {
            isDirectoryCreated = myDir.mkdirs();
        }
        if (!isDirectoryCreated) {
            Log.e("XXX :: ", "Problem creating Image folder");
        }
        myDir = new File(dir);
        myDir.mkdir();

        File file = new File(myDir, name);
        try {
            FileOutputStream fileoutputstream = new FileOutputStream(file);

            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);

            fileoutputstream.flush();
            fileoutputstream.close();
            return file.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the text with the platform line separator after every line, the last one included.
     * Returns null when the file is missing or cannot be opened; a read error midway returns what
     * was read so far.
     */
    public static String readTextFile(String filename) {
        File file = new File(filename);
        if (!file.exists())
            return null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filename));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String line = null;
        String ls = System.getProperty("line.separator");
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append(ls);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Creates any missing parent folders, then overwrites the file; every exception is swallowed,
     * so the caller gets no sign of failure.
     */
    public static void writeTextFile(String content, String directoryPath, String filename) {
        try {
            File f = new File(directoryPath, filename);
            f.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(f);
            writer.write(content);
            writer.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Deletes children depth-first before the directory itself and returns false at the first
     * child that cannot be deleted, leaving the rest in place. On any exception it still tries to
     * delete file but returns false.
     */
    public static boolean deleteRecursively(File file) {
        try {
            if (file.isDirectory()) {
                for (String entry : file.list()) {
                    boolean success = deleteRecursively(new File(file, entry));
                    if (!success)
                        return false;
                }
            }
            return file.delete();
        } catch (Exception ex) {
            file.delete();
            return false;
        }
    }

    /**
     * A null name gives false rather than an exception.
     */
    public static boolean fileExists(String filename) {
        if (filename == null)
            return false;
        try {
            File file = new File(filename);
            return file.exists();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns true when the directory already existed or mkdirs created it along with any missing
     * parents; a false result is also logged.
     */
    public static boolean ensureDirectory(String directory) {
        File myDir = new File(directory);

        boolean isDirectoryCreated = myDir.exists();

        if (!isDirectoryCreated) {
            isDirectoryCreated = myDir.mkdirs();
        }
        if (!isDirectoryCreated) {
            Log.e("XXX :: ", "Problem creating Image folder");
        }
        return isDirectoryCreated;
    }
}
