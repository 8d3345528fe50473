/*
 * Maps vertical and horizontal alignment choices to Position objects through a factory method on
 * each enum constant.
 */
package app.animation;

public class Position {
    public Position(int rotation, int vertical) {
    }

    public enum VerticalAlignment {
        TOP {
            @Override
            public Position createPosition() {
                // Vertical constants pass 1 first. The second argument is 0, -1 or -2 for top,
                // centre and bottom.
                return new Position(1, 0);
            }
        },
        CENTER {
            @Override
            public Position createPosition() {
                return new Position(1, -1);
            }
        },
        BOTTOM {
            @Override
            public Position createPosition() {
                return new Position(1, -2);
            }
        };

        public abstract Position createPosition();
    }

    public enum HorizontalAlignment {
        LEFT {
            @Override
            public Position createPosition() {
                // Horizontal constants pass 0 first, then 0, -1 or -2 for left, centre and right.
                return new Position(0, 0);
            }
        },
        CENTER {
            @Override
            public Position createPosition() {
                return new Position(0, -1);
            }
        },
        RIGHT {
            @Override
            public Position createPosition() {
                return new Position(0, -2);
            }
        };

        public abstract Position createPosition();
    }
}
