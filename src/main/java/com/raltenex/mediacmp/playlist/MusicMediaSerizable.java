/*
 * Turns a music item into one line of twelve fields joined by "&&&&" and parses such a line back
 * into a MusicObj. encode and decode must keep the same field order: id, name, title, path, size,
 * mime type, the two times, description, duration, artist and the getMusicAlum value.
 */
package com.raltenex.mediacmp.playlist;

import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.model.impl.MusicObj;

public class MusicMediaSerizable implements IMediaSerizable {

    private static final long serialVersionUID = -8230648621838527371L;

    @Override
    public String encode(IMedia media) {
        String result = null;
        // Anything that is not a MusicObj, null included, gives null instead of a line.
        if (media instanceof MusicObj) {
            MusicObj musicObj = (MusicObj) media;

            StringBuilder sb = new StringBuilder();
            // Null text fields are written as "null"; an item with id 5 and name "a" starts
            // "5&&&&a&&&&".
            sb.append(musicObj.getId()).append("&&&&").append(musicObj.getName()).append("&&&&")
                    .append(musicObj.getTitle()).append("&&&&").append(musicObj.getLocalPath()).append("&&&&")
                    .append(musicObj.getSize()).append("&&&&").append(musicObj.getMimeType()).append("&&&&")
                    .append(musicObj.getCreateTime()).append("&&&&").append(musicObj.getModifiedTime()).append("&&&&")
                    .append(musicObj.getDescription()).append("&&&&").append(musicObj.getMusicDuration()).append("&&&&")
                    .append(musicObj.getMusicArtist()).append("&&&&").append(musicObj.getMusicAlum());

            result = sb.toString();

        }
        return result;
    }

    @Override
    public IMedia decode(String medialstr) {
        MusicObj musicObj = null;
        // A null or empty line gives null, so a blank line in a file decodes to a null entry.
        if (medialstr != null && !medialstr.equals("")) {
            // The limit -1 keeps trailing empty parts. Fewer than twelve parts throws
            // ArrayIndexOutOfBoundsException, and a bad number throws NumberFormatException.
            String[] strs = medialstr.split("&&&&", -1);
            // Positions 0, 4, 6 and 7 are parsed as long and 9 as int; the rest stay text.
            musicObj = new MusicObj(Long.parseLong(strs[0]), strs[1], strs[2], strs[3], Long.parseLong(strs[4]),
                    strs[5], Long.parseLong(strs[6]), Long.parseLong(strs[7]), strs[8], Integer.parseInt(strs[9]),
                    strs[10], strs[11]);
        }

        return musicObj;
    }

}
