/*
 * Writes an image as eleven "&&&&"-separated fields and reads such a line back into an ImageObj.
 * The order must agree on both sides: the first nine fields as in the music format, then date
 * taken and type.
 */
package com.raltenex.mediacmp.playlist;

import com.raltenex.mediacmp.model.IImage;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.model.impl.ImageObj;

public class PhotoMediaSerizable implements IMediaSerizable {

    private static final long serialVersionUID = 2430222914691457998L;

    @Override
    public String encode(IMedia media) {
        String result = null;
        // Any IImage is accepted, not only ImageObj; other media and null give null.
        if (media instanceof IImage) {
            IImage image = (IImage) media;

            StringBuilder sb = new StringBuilder();
            sb.append(image.getId()).append("&&&&").append(image.getName()).append("&&&&")
                    .append(image.getTitle()).append("&&&&").append(image.getLocalPath()).append("&&&&")
                    .append(image.getSize()).append("&&&&").append(image.getMimeType()).append("&&&&")
                    .append(image.getCreateTime()).append("&&&&").append(image.getModifiedTime()).append("&&&&")
                    .append(image.getDescription()).append("&&&&").append(image.getDateTaken()).append("&&&&")
                    .append(image.getType());

            result = sb.toString();

        }
        return result;
    }

    @Override
    public IMedia decode(String medialstr) {
        ImageObj image = null;
        if (medialstr != null && !medialstr.equals("")) {
            String[] strs = medialstr.split("&&&&");
            // Fields 9 and 10 are parsed as int, so text that is not a number throws
            // NumberFormatException.
            image = new ImageObj(Long.parseLong(strs[0]), strs[1], strs[2], strs[3], Long.parseLong(strs[4]),
                    strs[5], Long.parseLong(strs[6]), Long.parseLong(strs[7]), strs[8], Integer.parseInt(strs[9]),
                    Integer.parseInt(strs[10]));
        }

        return image;
    }

}
