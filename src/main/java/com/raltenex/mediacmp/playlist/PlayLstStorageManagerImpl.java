/*
 * Stores each playlist as a text file named after its display string with a "bbml" extension, in a
 * folder per media kind under the app's directory on external storage. The constructor picks the
 * folder and the matching line format from the media kind, and every read and write then uses that
 * pair. The first line of a file holds the current index and direction, and each later line is one
 * encoded item in list order. Load and store both resolve the file name and refuse a path that
 * lands outside the base playlist folder.
 */
package com.raltenex.mediacmp.playlist;

import android.os.Environment;

import com.raltenex.mediacmp.model.IMedia;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayLstStorageManagerImpl implements PlayLstStorageManager {

    /**
     * Built once when the class loads, from the external storage root.
     */
    private static final String PL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.raltenex.media/mediaplay/";

    private static final String PHOTO_PRE = PL_PATH + "p/";

    private static final String MUSIC_PRE = PL_PATH + "m/";

    private static final String VIDEO_PRE = PL_PATH + "v/";

    private type mType;

    private String mPrefixPath;

    private IMediaSerizable mIMediaSerizable;

    /**
     * Compares ordinals to pick the folder and format; a null type throws NullPointerException.
     */
    public PlayLstStorageManagerImpl(type pType) {
        mType = pType;

        if (pType.ordinal() == type.photo.ordinal()) {
            mPrefixPath = PHOTO_PRE;
            mIMediaSerizable = new PhotoMediaSerizable();
        } else if (pType.ordinal() == type.music.ordinal()) {
            mPrefixPath = MUSIC_PRE;
            mIMediaSerizable = new MusicMediaSerizable();
        } else if (pType.ordinal() == type.video.ordinal()) {
            mPrefixPath = VIDEO_PRE;
            mIMediaSerizable = new VideoMediaSerizable();
        }
    }

    @Override
    public String[] getAllStoragePlayLstName() {
        String[] mlNames = null;

        File mFile = new File(mPrefixPath);

        if (mFile.exists() && mFile.isDirectory()) {

            FileFilter filter = new FileFilter() {

                @Override
                public boolean accept(File f) {
                    // Keeps entries whose text after the last dot is "bbml"; for a name with no
                    // dot lastIndexOf gives -1, so the whole name is compared.
                    int dotPos = f.getName().lastIndexOf(".");
                    String ext = f.getName().substring(dotPos + 1);
                    return "bbml".equals(ext);
                }
            };
            File[] files = mFile.listFiles(filter);
            if (files != null && files.length > 0) {
                mlNames = new String[files.length];

                for (int i = 0; i < mlNames.length; i++) {
                    String fname = files[i].getName();
                    // The extension is cut at the last dot, so "road.trip.bbml" lists as
                    // "road.trip".
                    mlNames[i] = fname.substring(0, fname.lastIndexOf("."));
                }

            }
        }

        // null, not an empty array, when the folder is missing or holds no matching files.
        return mlNames;
    }

    @Override
    public InPrePlayMediaLst getMediaPlayFromStorage(String displayString) {
        InPrePlayMediaLst result = null;

        FileReader reader = null;
        BufferedReader br = null;

        // The display string goes straight into the path, which is why the folder check follows.
        File file = new File(mPrefixPath + displayString + ".bbml");

        // Canonical paths resolve "..", so a name that climbs above the base playlist folder gives
        // null.
        if (!isInsidePlayListFolder(file)) {
            return null;
        }

        if (file.exists() && !file.isDirectory() && file.canRead()) {
            try {
                reader = new FileReader(file);
                br = new BufferedReader(reader);
                // first line holds "<current index>,<direction>"
                String mstr = br.readLine();
                if (mstr == null || mstr.equals("")) {
                    br.close();
                    return null;
                }

                // A header "3,true" gives index 3 and direction true; any text other than "true"
                // in any case reads as false. A header without a comma throws
                // ArrayIndexOutOfBoundsException, a non-number index NumberFormatException, and
                // neither is caught here.
                int mCurrentNo = Integer.parseInt(mstr.split(",")[0]);
                boolean direction = Boolean.parseBoolean(mstr.split(",")[1]);
                List<IMedia> preList = new ArrayList<IMedia>();

                while ((mstr = br.readLine()) != null) {
                    // Each remaining line is decoded in order; a blank line adds a null item.
                    preList.add(mIMediaSerizable.decode(mstr));
                }

                br.close();

                // The saved index is restored as mCurrentNo, but the cursor starts at the front.
                result = new InPrePlayMediaLst(displayString, preList, mCurrentNo, direction);

            } catch (FileNotFoundException e) {
                // Read errors are printed and null is returned.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public boolean storeMediaPlay(InPrePlayMediaLst playLst) {
        boolean result = false;

        String playListNameString = playLst.getDisplayString();

        // Without a name there is no file name, so nothing is written.
        if (playListNameString == null || playListNameString.equals(""))
            return false;

        File file = new File(mPrefixPath + playListNameString + ".bbml");
        if (!isInsidePlayListFolder(file)) {
            return false;
        }
        File parent = file.getParentFile();
        // Missing folders are created; if that fails the store ends with false.
        if (!parent.exists() && !parent.mkdirs()) {
            return result;
        }
        // An index outside the list is refused before the old file is touched.
        if (playLst.getCurrentNo() < 0 || playLst.getCurrentNo() > playLst.getPrePlayLst().size() - 1)
            return false;

        try {
            // The old file is deleted and recreated so the append-mode writer below starts from
            // empty; if the delete fails nothing is written and false is returned.
            if (!file.exists() || file.delete()) {
                file.createNewFile();
                if (!file.isDirectory() && file.canWrite()) {
                    List<IMedia> dataList = playLst.getPrePlayLst();
                    BufferedWriter output = null;
                    if (dataList.size() < 0) {
                        return false;
                    } else {

                        int mCurrentNo = playLst.getCurrentNo();
                        boolean direction = playLst.getDirection();
                        // Only an index inside the list is written, so an empty list is never
                        // saved.
                        if (mCurrentNo >= 0 && mCurrentNo <= dataList.size() - 1) {

                            output = new BufferedWriter(new FileWriter(file, true));
                            // Header line such as "2,false", which getMediaPlayFromStorage splits
                            // on the comma.
                            output.write(mCurrentNo + "," + direction);
                            output.write("\r\n");
                            output.flush();

                            for (int i = 0; i < dataList.size(); i++) {
                                IMedia mMediaWrite = dataList.get(i);
                                output.write(mIMediaSerizable.encode(mMediaWrite));
                                // Lines end with CRLF; BufferedReader.readLine strips both
                                // characters on load.
                                output.write("\r\n");
                                output.flush();
                            }

                            output.close();

                        } else {
                            return false;
                        }

                    }

                    result = true;
                }

            }
        } catch (IOException e) {

            // IO failures are printed and the method returns false.
            e.printStackTrace();
        }

        return result;
    }

    private boolean isInsidePlayListFolder(File file) {
        try {
            // The separator is appended so a sibling folder whose name merely begins with
            // "mediaplay" does not pass the prefix test.
            String base = new File(PL_PATH).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so load and store give up.
            return false;
        }
    }

}
