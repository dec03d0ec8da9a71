/*
 * Holds a named playlist of media items, with a list iterator as a cursor that walks it both ways
 * and a separately stored current index. next and previous move the iterator and copy the index
 * they pass into mCurrentNo, so the index follows the cursor. Adding or removing items rebuilds
 * the iterator at the same logical place. The list passed in is kept as is and handed back by
 * getPrePlayLst.
 */
package com.raltenex.mediacmp.playlist;

import com.raltenex.mediacmp.model.IMedia;

import java.util.List;
import java.util.ListIterator;

public class InPrePlayMediaLst {

    private String mDisplayString;

    private List<IMedia> mPrePlayLst;

    private ListIterator<IMedia> mPreIterator;

    private int mCurrentNo = 0;

    /**
     * Stored and returned unchanged; nothing in this class reads it to choose a way through the
     * list.
     */
    public boolean mDirection;

    /**
     * The cursor starts before the first item and the index at 0; the list must not be null.
     */
    public InPrePlayMediaLst(String displayString, List<IMedia> pPlayLst) {
        mDisplayString = displayString;
        mPrePlayLst = pPlayLst;
        mPreIterator = mPrePlayLst.listIterator();
    }

    /**
     * Used when loading a saved list: the cursor still starts at the front while mCurrentNo takes
     * the saved index, so the first next() returns item 0 and resets the index to 0.
     */
    public InPrePlayMediaLst(String displayString, List<IMedia> pPlayLst, int mCurrentNo, boolean direction) {
        mDisplayString = displayString;
        mPrePlayLst = pPlayLst;
        mPreIterator = mPrePlayLst.listIterator();
        mDirection = direction;
        this.mCurrentNo = mCurrentNo;
    }

    public IMedia getCurrent() {
        // fall back to the first entry when no valid position is set
        if (mCurrentNo < 0 && mPrePlayLst != null && mPrePlayLst.size() > 0) {
            mCurrentNo = 0;
        }

        // A non-negative index at or past the end throws, as List.get does.
        return mCurrentNo < 0 ? null : mPrePlayLst.get(mCurrentNo);
    }

    public IMedia getIndexMedia(int index) {
        // Only a negative index or a null or empty list gives null; an index at or past size
        // throws.
        return (index >= 0 && mPrePlayLst != null && mPrePlayLst.size() > 0) ? mPrePlayLst.get(index) : null;
    }

    public IMedia next() {
        IMedia result = null;
        if (mPreIterator.hasNext()) {
            // nextIndex is read before next() moves the cursor, so mCurrentNo is the index of the
            // returned item; at the end nothing changes and null comes back.
            mCurrentNo = mPreIterator.nextIndex();
            result = mPreIterator.next();
        }
        return result;
    }

    public boolean getDirection() {
        return mDirection;
    }

    public IMedia previous() {
        IMedia result = null;

        if (mPreIterator.hasPrevious()) {
            // Likewise backwards: with the cursor at 2, previousIndex is 1 and item 1 is returned.
            mCurrentNo = mPreIterator.previousIndex();
            result = mPreIterator.previous();
        }
        return result;
    }

    public boolean hasNext() {
        return mPreIterator != null ? mPreIterator.hasNext() : false;
    }

    public boolean hasPrevious() {
        return mPreIterator != null ? mPreIterator.hasPrevious() : false;
    }

    public int size() {
        return mPrePlayLst != null ? mPrePlayLst.size() : 0;
    }

    /**
     * The cursor is set again at its place, as a change to the list ends the old iterator.
     */
    public void addPrePlayMedia(IMedia pPostPlay) {
        // Appending never shifts earlier items, so the same next index stays valid.
        int cursor = mPreIterator.nextIndex();
        mPrePlayLst.add(pPostPlay);
        mPreIterator = mPrePlayLst.listIterator(cursor);
    }

    public boolean removePrePlayMedia(IMedia pPostPlay) {
        // index is taken before removal; when the removed item sat before the cursor, the cursor
        // steps back one. With the cursor at 3, removing item 1 gives a new iterator at 2, so next
        // still returns the same item.
        int cursor = mPreIterator.nextIndex(), index = mPrePlayLst.indexOf(pPostPlay);
        boolean removed = mPrePlayLst.remove(pPostPlay);
        mPreIterator = mPrePlayLst.listIterator(removed && index < cursor ? cursor - 1 : cursor);
        return removed;
    }

    public String getDisplayString() {
        return mDisplayString;
    }

    public List<IMedia> getPrePlayLst() {
        return mPrePlayLst;
    }

    public int getCurrentNo() {
        return mCurrentNo;
    }

    /**
     * Sets only the index; the cursor stays put, so the next call to next or previous overwrites
     * it.
     */
    public void setCurrentNo(int currentNo) {
        mCurrentNo = currentNo;
    }

}
