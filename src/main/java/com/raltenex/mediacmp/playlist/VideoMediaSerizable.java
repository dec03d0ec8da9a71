/*
 * Writes a video as twelve "&&&&"-separated fields and reads such a line back into a VideoObj. The
 * order must agree on both sides: the first nine fields as in the other formats, then date taken,
 * duration and type.
 */
package com.raltenex.mediacmp.playlist;

import com.raltenex.mediacmp.model.IImage;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.model.impl.VideoObj;

public class VideoMediaSerizable implements IMediaSerizable {

    private static final long serialVersionUID = -262732833815412841L;

    @Override
    public String encode(IMedia media) {
        String result = null;
        // Media are read through IImage, which here also supplies getDurationTime; anything that
        // is not an IImage, null included, gives null.
        if (media instanceof IImage) {
            IImage video = (IImage) media;

            StringBuilder sb = new StringBuilder();
            sb.append(video.getId()).append("&&&&").append(video.getName()).append("&&&&")
                    .append(video.getTitle()).append("&&&&").append(video.getLocalPath()).append("&&&&")
                    .append(video.getSize()).append("&&&&").append(video.getMimeType()).append("&&&&")
                    .append(video.getCreateTime()).append("&&&&").append(video.getModifiedTime()).append("&&&&")
                    .append(video.getDescription()).append("&&&&").append(video.getDateTaken()).append("&&&&")
                    .append(video.getDurationTime()).append("&&&&").append(video.getType());

            result = sb.toString();

        }
        return result;
    }

    @Override
    public IMedia decode(String medialstr) {
        VideoObj video = null;
        if (medialstr != null && !medialstr.equals("")) {
            String[] strs = medialstr.split("&&&&");
            // Fields 9 to 11 are parsed as int, matching the three numbers written last; a line
            // ending "&&&&0&&&&120&&&&1" gives 0, 120 and 1.
            video = new VideoObj(Long.parseLong(strs[0]), strs[1], strs[2], strs[3], Long.parseLong(strs[4]),
                    strs[5], Long.parseLong(strs[6]), Long.parseLong(strs[7]), strs[8], Integer.parseInt(strs[9]),
                    Integer.parseInt(strs[10]), Integer.parseInt(strs[11]));
        }

        return video;
    }

}
