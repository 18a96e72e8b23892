/*
 * Carries five integer scores of a composition result and can be passed between Android components
 * as a Parcelable; createEntity builds it from values and the Parcel constructor rebuilds it.
 */
package com.galnerex.composition.entity;

import android.os.Parcel;
import android.os.Parcelable;

/*
*
* composition over 批改结果
* */
public class OverInfoEntity implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<OverInfoEntity> CREATOR = new Creator<OverInfoEntity>() {
        @Override
        public OverInfoEntity createFromParcel(Parcel in) {
            return new OverInfoEntity(in);
        }

        @Override
        public OverInfoEntity[] newArray(int size) {
            return new OverInfoEntity[size];
        }
    };
    public int totalScore;
    public int grammarScore;
    public int laxiconScore;
    public int readabilityScore;
    public int topicScore;

    private OverInfoEntity(int totalScore, int grammarScore, int laxiconScore, int readabilityScore,
            int topicScore) {
        this.totalScore = totalScore;
        this.grammarScore = grammarScore;
        this.laxiconScore = laxiconScore;
        this.readabilityScore = readabilityScore;
        this.topicScore = topicScore;

    }

    /**
     * Reads the five ints in the same order writeToParcel writes them; changing either order alone
     * swaps scores between fields.
     */
    protected OverInfoEntity(Parcel in) {
        totalScore = in.readInt();
        grammarScore = in.readInt();
        laxiconScore = in.readInt();
        readabilityScore = in.readInt();
        topicScore = in.readInt();
    }

    public static OverInfoEntity  createEntity(int totalScore, int grammarScore,int laxiconScore,int readabilityScore,int topicScore){
        return new OverInfoEntity(totalScore,grammarScore,laxiconScore,readabilityScore,topicScore);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalScore);
        dest.writeInt(grammarScore);
        dest.writeInt(laxiconScore);
        dest.writeInt(readabilityScore);
        dest.writeInt(topicScore);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}
