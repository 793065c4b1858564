package com.soltevik.tmc.ui.base.pop.bottom;

/** The rows of the rank picker. */
public class PopLevelAdapter {

    /** A rank offered by the picker: its id as level, its name, and whether it is chosen. */
    public static class LevelBean {
        private String name;
        private String level;
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
