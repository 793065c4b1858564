package com.soltevik.tmc.entity.res;

/** A travel standard of the user's level; content is its rules as RankManagerVo JSON. */
public class TrainTravelCriteriaDto {

    public static class ResultDTO {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
