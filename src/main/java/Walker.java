/*
 * Moves and draws one actor on a 24 px tile map, keeping two positions in step: posX/posY on
 * screen and velX/velY in the world. Each per-frame method picks a step, cuts it down with tile
 * probes against the MapData layers and the scrolling range, and applies it to both positions. It
 * then lets scrollBy shift the shared GameCanvas2.scrollX and mapBlockX; inside the scrolling
 * range the screen step is undone, so the map moves instead of the sprite. The methods link only
 * through state: jump sets 4 when its arc ends, fall sets 1 or 2 on landing or 7 on a grab, and
 * interact sets 4 or 6. Each call to isVisibleFrame advances the blink count, so it is called once
 * per drawn frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends BaseActor, whose posX, posY, velX, velY, stepX, stepY, frame, state, facing and hearts
 * fields every method here reads and writes.
 */
public final class Walker extends BaseActor {
   /**
    * Static, so it is shared by all Walker instances. scrollLimit * 24 is the right end of the
    * scrolling range in world pixels, which is 71 * 24 = 1704 on levels 1 to 3.
    */
   private static int scrollLimit = 0;
   private int jumpFrame = 0;
   private int swingFrame = 0;
   private int flashFrame = 0;
   /**
    * Only index 0 is read. It is the height that setPosition subtracts from the foot y, and the
    * walk look-ahead divides it by 3.
    */
   private int[] frameHeights = new int[]{65, 65, 65, 65};
   /**
    * Index 0 (20) is the body width in walkLeft's foot probe and walkRight's snap. Index 1 (32)
    * puts walkRight's look-ahead at velX + 37.
    */
   private int[] frameWidths = new int[]{20, 32, 32, 10};
   /**
    * Left end of the scrolling range in world x, taken from the starting x in setPosition. When a
    * step crosses this value, the movement methods cut it so velX lands exactly on it and reset
    * scrollX to 0 there.
    */
   private int scrollStartX = 0;
   /**
    * Where inside the grab tile the probe point fell. isGrabTile writes it, and jump and fall read
    * it at once to line the actor up with that tile.
    */
   private int grabOffsetX = 0;
   private int grabOffsetY = 0;
   /**
    * Counts calls of fall's drop-out branch. Once it passes 10 it resets and state becomes 6.
    */
   private int fallOutFrame = 0;

   public Walker(int x, int y) {
      this.setPosition(x, y);
      // On levels other than 1 to 3, scrollLimit keeps whatever value it last had, which is 0 if
      // no earlier Walker set it.
      if(GameCanvas2.currentLevel == 1) {
         scrollLimit = 71;
         return;
      }

      if(GameCanvas2.currentLevel == 2) {
         scrollLimit = 71;
         return;
      }

      if(GameCanvas2.currentLevel == 3) {
         scrollLimit = 71;
      }
   }

   // Remembers the offset inside the tile when the point hits a grab tile on level 1.
   private boolean isGrabTile(int x, int y) {
      boolean found = false;
      // The level and y > 0 tests come before the array read, so && skips the read on other
      // levels. Example: the point (100, 60) reads row 2, column 4 and records offsets 4 and 12.
      if(GameCanvas2.currentLevel == 1 && y > 0 && MapData.baseLayer[y / 24][x / 24] == 1) {
         this.grabOffsetX = x % 24;
         this.grabOffsetY = y % 24;
         found = true;
      }

      return found;
   }

   // True when no solid tile lies at the given point.
   private static boolean isPassable(int x, int y) {
      // A point is solid when its base or overlay tile equals any id in GameCanvas2.levelIds. For
      // example (50, 100) reads row 4, column 2 of both layers.
      for(int i = 0; i < GameCanvas2.levelIds.length; ++i) {
         if(GameCanvas2.levelIds[i] == MapData.baseLayer[y / 24][x / 24] || GameCanvas2.levelIds[i] == MapData.overlayLayer[y / 24][x / 24]) {
            int tileTop = y / 24 * 24;
            int tileLeft = x / 24 * 24;
            if(y >= tileTop && x >= tileLeft && x <= tileLeft + 24) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Level 1 checks base ids 7 to 12 and level 3 checks overlay ids 7, 20 and 34. Other levels
    * never report a raised tile. The 14 px margin matches the lift in isClearAhead and the +14
    * landing in fall.
    */
   private static boolean isRaisedTile(int x, int y) {
      boolean result = false;
      if(GameCanvas2.currentLevel == 1) {
         int tileTop = y / 24 * 24;
         int tileLeft = x / 24 * 24;
         if((MapData.baseLayer[y / 24][x / 24] == 7 || MapData.baseLayer[y / 24][x / 24] == 8 || MapData.baseLayer[y / 24][x / 24] == 9 || MapData.baseLayer[y / 24][x / 24] == 10 || MapData.baseLayer[y / 24][x / 24] == 11 || MapData.baseLayer[y / 24][x / 24] == 12) && y >= tileTop - 14 && x >= tileLeft && x <= tileLeft + 24) {
            result = true;
         }
      }

      if(GameCanvas2.currentLevel == 3) {
         int tileTop = y / 24 * 24;
         int tileLeft = x / 24 * 24;
         if((MapData.overlayLayer[y / 24][x / 24] == 7 || MapData.overlayLayer[y / 24][x / 24] == 20 || MapData.overlayLayer[y / 24][x / 24] == 34) && y >= tileTop - 14 && x >= tileLeft && x <= tileLeft + 24) {
            result = true;
         }
      }

      return result;
   }

   /**
    * Only overlay id 33 on level 1 counts. The 8 px margin matches the lift in isClearAhead and
    * the +8 landing in fall.
    */
   private static boolean isStepTile(int x, int y) {
      boolean result = false;
      if(GameCanvas2.currentLevel == 1) {
         int tileTop = y / 24 * 24;
         int tileLeft = x / 24 * 24;
         if(MapData.overlayLayer[y / 24][x / 24] == 33 && y >= tileTop - 8 && x >= tileLeft && x <= tileLeft + 24) {
            result = true;
         }
      }

      return result;
   }

   // Like isPassable, but lifts the probe point above raised tiles first.
   private static boolean isClearAhead(int x, int footY) {
      // The lifted y is recomputed from footY on every pass, so lifts never pile up across ids. On
      // level 1 the 8 px step check reads the overlay at the already lifted y, so a raised tile
      // with a step over it lifts the probe 22 px in all.
      for(int i = 0; i < GameCanvas2.levelIds.length; ++i) {
         int y = footY;
         if(GameCanvas2.currentLevel == 1) {
            if(MapData.baseLayer[y / 24][x / 24] == 7 || MapData.baseLayer[y / 24][x / 24] == 8 || MapData.baseLayer[y / 24][x / 24] == 9 || MapData.baseLayer[y / 24][x / 24] == 10 || MapData.baseLayer[y / 24][x / 24] == 11 || MapData.baseLayer[y / 24][x / 24] == 12) {
               y -= 14;
            }

            if(MapData.overlayLayer[y / 24][x / 24] == 33) {
               y -= 8;
            }
         } else if(GameCanvas2.currentLevel == 3 && (MapData.overlayLayer[y / 24][x / 24] == 7 || MapData.overlayLayer[y / 24][x / 24] == 20 || MapData.overlayLayer[y / 24][x / 24] == 34)) {
            y -= 14;
         }

         if(GameCanvas2.levelIds[i] == MapData.baseLayer[y / 24][x / 24] || GameCanvas2.levelIds[i] == MapData.overlayLayer[y / 24][x / 24]) {
            return false;
         }
      }

      return true;
   }

   /**
    * x and y give the foot point, so posY sits one frame height (65) above y. velX and velY are
    * world coordinates, with velY shifted down by GameCanvas2.startBlockY tiles. The starting x
    * becomes the left end of the scrolling range. hearts starts at 4 and interact() counts it down.
    */
   public final void setPosition(int x, int y) {
      super.posX = x;
      super.posY = y - this.frameHeights[0];
      // mapBlockX restarts at column 0. scrollX is not touched here.
      GameCanvas2.mapBlockX = 0;
      super.velX = x;
      super.velY = GameCanvas2.startBlockY * 24 + y;
      this.scrollStartX = super.velX;
      super.hearts = 4;
      super.facing = 1;
      super.state = 1;
   }

   // Scrolls the map while the walker is inside the scrolling range.
   private void scrollBy(int amount) {
      // Facing sets the sign: a left move adds to scrollX and a right move subtracts from it. The
      // test reads velX after the caller has applied the step. The left test leaves out the right
      // end of the range and the right test includes it, so at exactly scrollLimit * 24 only a
      // rightward move scrolls.
      if(super.facing == -1) {
         if(super.velX > this.scrollStartX && super.velX < scrollLimit * 24) {
            GameCanvas2.scrollX += amount;
         }
      } else if(super.velX > this.scrollStartX && super.velX <= scrollLimit * 24) {
         GameCanvas2.scrollX -= amount;
      }

      // Keeps scrollX near -23..0 by moving whole tiles into mapBlockX, one tile per call.
      // Example: scrollX -20 moved right by 5 becomes -25, then -1, and mapBlockX goes up by one.
      if(GameCanvas2.scrollX > 0) {
         GameCanvas2.scrollX -= 24;
         GameCanvas2.mapBlockX += -1;
      }

      // mapBlockX is not advanced past 71.
      if(GameCanvas2.scrollX <= -24 && GameCanvas2.mapBlockX < 71) {
         GameCanvas2.scrollX += 24;
         GameCanvas2.mapBlockX += 1;
      }

   }

   // Blinks for a few frames while vulnerable is false.
   private boolean isVisibleFrame() {
      boolean visible = true;
      if(!super.vulnerable) {
         // While vulnerable is false, blinkTicks runs from 0 to 10. The even ticks 0, 2, 4, 6, 8
         // and 10 hide the sprite, so 11 calls give 6 hidden frames and 5 shown frames before
         // vulnerable turns true again.
         if(super.blinkTicks % 2 == 0) {
            visible = false;
         }

         ++super.blinkTicks;
         if(super.blinkTicks > 10) {
            super.vulnerable = true;
            super.blinkTicks = 0;
         }
      }

      return visible;
   }

   /**
    * Moves toward smaller x. If both foot probes, 5 px ahead, find no solid tile, state becomes 4
    * and no step is taken. Otherwise the step is 5 px when the foot and a point a third of the
    * height up (65 / 3 = 21) are both clear. If either is blocked, stepX = velX % 24 snaps to the
    * tile's left edge; for example velX 50 steps 2 to 48.
    */
   public final void walkLeft(Graphics graphics, Image image) {
      if(super.velX >= 0) {
         // The foot probes sit at velX + 13 and velX - 2. When neither finds a solid tile, there
         // is nothing under either end of the feet.
         if(isPassable(super.velX + this.frameWidths[0] - 2 - 5, super.velY) && isPassable(super.velX + 3 - 5, super.velY)) {
            this.state = 4;
         } else {
            // The look-ahead goes through isClearAhead at the foot (velY - 1) and 21 px higher.
            // The probe therefore rises over raised and step tiles before it tests.
            if(isClearAhead(super.velX - 5, super.velY - 1) && isClearAhead(super.velX - 5, super.velY - 1 - this.frameHeights[0] / 3)) {
               this.stepX = 5;
            } else {
               this.stepX = super.velX % 24;
            }

            // When the step would cross scrollStartX from the right, it is cut to land exactly on
            // it and scrollX is reset. From exactly scrollStartX a full 5 px step is taken.
            // Example: scrollStartX 40 and velX 43 cut stepX 5 down to 3.
            if(super.velX >= this.scrollStartX && super.velX - this.stepX < this.scrollStartX) {
               if(super.velX == this.scrollStartX) {
                  this.stepX = 5;
               } else {
                  this.stepX = super.velX - this.scrollStartX;
               }

               GameCanvas2.scrollX = 0;
            }

            // The same landing rule at the right end of the scrolling range, scrollLimit * 24.
            if(super.velX >= scrollLimit * 24 && super.velX - this.stepX < scrollLimit * 24) {
               if(super.velX == scrollLimit * 24) {
                  this.stepX = 5;
               } else {
                  this.stepX = super.velX - scrollLimit * 24;
               }
            }

            // Clamp at world x 0: stepX becomes velX, so velX 3 with a 5 px step ends at 0.
            if(super.velX - this.stepX < 0) {
               this.stepX += super.velX - this.stepX;
            }

            // Both positions move, then scrollBy shifts the map. Inside [scrollStartX, scrollLimit
            // * 24) the screen step is undone, so the sprite holds still while the map moves.
            super.posX -= this.stepX;
            super.velX -= this.stepX;
            this.scrollBy(this.stepX);
            if(super.velX >= this.scrollStartX && super.velX < scrollLimit * 24) {
               super.posX += this.stepX;
            }
         }
      }

      if(this.isVisibleFrame()) {
         draw: {
            // frame cycles 0 to 4. Frame 0 uses source x 20, frames 1 and 4 use 51, frame 2 uses
            // 80 and frame 3 uses 109.
            if(this.frame == 0) {
               GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 20, 0, 31, 65);
            } else if(this.frame != 1 && this.frame != 4) {
               if(this.frame == 2) {
                  GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 80, 0, 29, 65);
                  break draw;
               }

               if(this.frame == 3) {
                  GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 109, 0, 32, 65);
               }
               break draw;
            }

            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 51, 0, 29, 65);
         }
      }

      // frame advances on every call, even when no step was taken or the sprite was hidden.
      this.frame += 1;
      if(this.frame >= 5) {
         this.frame = 0;
      }

   }

   /**
    * Like walkLeft, but toward larger x, stopping at world x 1888. The snap step brings velX
    * + 20 up to the next tile edge: velX 30 gives (24 - 50 % 24) % 24 = 22, so velX + 20 becomes
    * 72. The outer % 24 turns an already aligned position into a step of 0.
    */
   public final void walkRight(Graphics graphics, Image image) {
      // Beyond world x 1888 no probe or step is made, but the sprite is still drawn and frame
      // still advances.
      if(super.velX <= 1888) {
         // The foot probes sit at velX + 5 and velX + 25. When both are clear, state becomes 4, as
         // in walkLeft.
         if(isPassable(super.velX + 5, super.velY) && isPassable(super.velX + 20 + 5, super.velY)) {
            this.state = 4;
         } else {
            // The look-ahead sits at velX + 37, at the foot and 21 px up.
            if(isClearAhead(super.velX + this.frameWidths[1] + 5, super.velY - 1) && isClearAhead(super.velX + this.frameWidths[1] + 5, super.velY - 1 - this.frameHeights[0] / 3)) {
               this.stepX = 5;
            } else {
               this.stepX = (24 - (super.velX + this.frameWidths[0]) % 24) % 24;
            }

            // A step that crosses scrollStartX from the left lands on it, mirroring walkLeft. No
            // clamp at 0 is needed when moving toward larger x.
            if(super.velX <= this.scrollStartX && super.velX + this.stepX > this.scrollStartX) {
               if(super.velX == this.scrollStartX) {
                  this.stepX = 5;
               } else {
                  this.stepX = this.scrollStartX - super.velX;
               }

               GameCanvas2.scrollX = 0;
            }

            if(super.velX <= scrollLimit * 24 && super.velX + this.stepX > scrollLimit * 24) {
               if(super.velX == scrollLimit * 24) {
                  this.stepX = 5;
               } else {
                  this.stepX = scrollLimit * 24 - super.velX;
               }
            }

            super.posX += this.stepX;
            super.velX += this.stepX;
            this.scrollBy(this.stepX);
            // The screen step is undone in (scrollStartX, scrollLimit * 24], the same range in
            // which scrollBy scrolls to the right.
            if(super.velX > this.scrollStartX && super.velX <= scrollLimit * 24) {
               super.posX -= this.stepX;
            }
         }
      }

      if(this.isVisibleFrame()) {
         draw: {
            // Same source regions and frame order as walkLeft, drawn through drawClippedImage.
            if(this.frame == 0) {
               GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 20, 0, 31, 65);
            } else if(this.frame != 1 && this.frame != 4) {
               if(this.frame == 2) {
                  GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 80, 0, 29, 65);
                  break draw;
               }

               if(this.frame == 3) {
                  GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 109, 0, 32, 65);
               }
               break draw;
            }

            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 51, 0, 29, 65);
         }
      }

      this.frame += 1;
      if(this.frame >= 5) {
         this.frame = 0;
      }

   }

   public final void standLeft(Graphics graphics, Image image) {
      // No position changes. Only the steps are cleared and the 20 px standing region at source x
      // 0 is drawn.
      this.stepX = 0;
      this.stepY = 0;
      if(this.isVisibleFrame()) {
         GameCanvas2.drawRegionClipped(graphics, super.posX, super.posY, image, 0, 0, 20, 65);
      }

   }

   public final void standRight(Graphics graphics, Image image) {
      // Mirror of standLeft, drawn through drawClippedImage.
      this.stepX = 0;
      this.stepY = 0;
      if(this.isVisibleFrame()) {
         GameCanvas2.drawClippedImage(graphics, super.posX, super.posY, image, 0, 0, 20, 65);
      }

   }

   /**
    * Starts a jump with jumpFrame 0 and state 3, which isFinished reads.
    */
   public final void startJump() {
      this.jumpFrame = 0;
      // movingInAir is cleared, so the jump goes straight up unless movingInAir is set again
      // before jump runs.
      super.movingInAir = false;
      super.state = 3;
   }

   /**
    * Jump arc: stepY is -12 for jumpFrame 0 to 5 and 0 at frame 6, and jumpFrame resets once it
    * passes 6. A jump without a grab therefore rises 6 * 12 = 72 px and then sets state to 4.
    * Sideways movement of 5 px happens only while movingInAir.
    */
   public final void jump(Graphics graphics, Image image) {
      boolean grabbed = false;
      // stepX is 5 only while movingInAir is set and velX is not negative. The direction comes
      // from facing below.
      if(super.movingInAir) {
         if(super.velX >= 0) {
            this.stepX = 5;
         } else {
            this.stepX = 0;
         }
      } else {
         this.stepX = 0;
      }

      if(this.jumpFrame < 6) {
         this.stepY = -12;
      } else if(this.jumpFrame == 6) {
         this.stepY = 0;
      } else {
         this.stepY = 12;
      }

      if(super.facing == 1) {
         // The grab probe sits 28 px ahead and 45 px above the foot. On a hit the step is rebuilt
         // so the head ends 12 px below the grab tile's top and velX ends 9 px right of its left
         // edge. Example: stepX 5 with grabOffsetX 10 gives 5 - 10 - 6 + 43 = 32.
         if(this.isGrabTile(super.velX + 28 + this.stepX, super.velY + this.stepY - 45)) {
            this.stepX = this.stepX - this.grabOffsetX - 6 + 43;
            this.stepY = this.stepY - this.grabOffsetY + 12;
            super.state = 7;
            grabbed = true;
         }

         // Keeps velY from going negative; the rise is dropped for this call.
         if(super.velY + this.stepY < 0) {
            this.stepY = 0;
         }

         // The scrolling-range landing rules apply only when moving sideways.
         if(super.movingInAir) {
            if(super.velX <= this.scrollStartX && super.velX + this.stepX > this.scrollStartX) {
               if(super.velX == this.scrollStartX) {
                  this.stepX = 5;
               } else {
                  this.stepX = this.scrollStartX - super.velX;
               }

               GameCanvas2.scrollX = 0;
            }

            if(super.velX <= scrollLimit * 24 && super.velX + this.stepX > scrollLimit * 24) {
               if(super.velX == scrollLimit * 24) {
                  this.stepX = 5;
               } else {
                  this.stepX = scrollLimit * 24 - super.velX;
               }
            }
         }

         super.posX += this.stepX;
         super.posY += this.stepY;
         super.velX += this.stepX;
         super.velY += this.stepY;
         this.scrollBy(this.stepX);
         if(super.velX > this.scrollStartX && super.velX <= scrollLimit * 24) {
            super.posX -= this.stepX;
         }
      } else if(super.facing == -1) {
         // The left-facing grab probe sits at velX - stepX + 3. The rebuilt step, stepX +
         // grabOffsetX + 21, leaves velX at the grab tile's left edge minus 24.
         if(this.isGrabTile(super.velX - this.stepX + 3, super.velY + this.stepY - 45)) {
            this.stepX = this.stepX + this.grabOffsetX - 14 + 43 - 8;
            this.stepY = this.stepY - this.grabOffsetY + 12;
            grabbed = true;
            super.state = 7;
         }

         if(super.velY + this.stepY < 0) {
            this.stepY = 0;
         }

         if(super.movingInAir) {
            if(super.velX >= this.scrollStartX && super.velX - this.stepX < this.scrollStartX) {
               if(super.velX == this.scrollStartX) {
                  this.stepX = 5;
               } else {
                  this.stepX = super.velX - this.scrollStartX;
               }

               GameCanvas2.scrollX = 0;
            }

            if(super.velX >= scrollLimit * 24 && super.velX - this.stepX < scrollLimit * 24) {
               if(super.velX == scrollLimit * 24) {
                  this.stepX = 5;
               } else {
                  this.stepX = super.velX - scrollLimit * 24;
               }
            }

            if(super.velX - this.stepX < 0) {
               this.stepX += super.velX - this.stepX;
            }
         }

         super.posX -= this.stepX;
         super.posY += this.stepY;
         super.velX -= this.stepX;
         super.velY += this.stepY;
         this.scrollBy(this.stepX);
         if(super.velX >= this.scrollStartX && super.velX < scrollLimit * 24) {
            super.posX += this.stepX;
         }
      }

      if(super.facing == 1) {
         if(this.isVisibleFrame()) {
            // jumpFrame 0 to 2 shows the region at source x 141, and 3 to 6 shows the one at 171.
            switch(this.jumpFrame) {
            case 0:
            case 1:
            case 2:
               GameCanvas2.drawClippedImage(graphics, super.posX, super.posY, image, 141, 0, 30, 65);
               break;
            case 3:
            case 4:
            case 5:
            case 6:
               GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 171, 0, 33, 65);
               break;
            case 7:
            case 8:
            case 9:
            case 10:
               GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 204, 0, 32, 65);
               break;
            case 11:
            case 12:
               GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 236, 0, 32, 65);
            }
         }
      } else if(this.isVisibleFrame()) {
         switch(this.jumpFrame) {
         case 0:
         case 1:
         case 2:
            GameCanvas2.drawRegionClipped(graphics, super.posX, super.posY, image, 141, 0, 30, 65);
            break;
         case 3:
         case 4:
         case 5:
         case 6:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 171, 0, 33, 65);
            break;
         case 7:
         case 8:
         case 9:
         case 10:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 204, 0, 32, 65);
            break;
         case 11:
         case 12:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 236, 0, 32, 65);
         }
      }

      // A grab restarts the counter without setting state 4, so the state 7 set by the grab stays.
      ++this.jumpFrame;
      if(grabbed) {
         this.jumpFrame = 0;
      } else if(this.jumpFrame > 6) {
         this.jumpFrame = 0;
         super.state = 4;
      }

   }

   public final boolean isFinished() {
      // True once state is 4, or when state is 3 and the jump has reached frame 6.
      return super.state == 3 && this.jumpFrame >= 6 || super.state == 4;
   }

   /**
    * Falls 12 px per call. On hitting a solid tile the fall is cut to land on a tile edge, and
    * state becomes 2 if moving, else 1.
    */
   public final void fall(Graphics graphics, Image image) {
      boolean fellOut = false;
      // When the next 12 px step would reach y 240, the walker drifts 2 px and drops 12 px per
      // call instead. After 11 such calls state becomes 6.
      if(super.velY + 12 >= 240) {
         // velY is not changed in this branch, so the test stays true and the branch repeats on
         // every call. Each call moves the sprite 2 px sideways and 12 px down on screen, and the
         // sprite is drawn without the blink check.
         fellOut = true;
         this.stepX = 5;
         this.stepY = 12;
         if(super.facing == -1) {
            super.posX -= 2;
            super.posY += this.stepY;
            this.drawDeadLeft(graphics, image);
         } else {
            super.posX += 2;
            super.posY += this.stepY;
            this.drawDeadRight(graphics, image);
         }

         ++this.fallOutFrame;
         if(this.fallOutFrame > 10) {
            super.state = 6;
            this.fallOutFrame = 0;
         }
      }

      if(!fellOut) {
         // Same sideways rule as jump: 5 px only while movingInAir is set and velX is not
         // negative.
         if(super.movingInAir) {
            if(super.velX >= 0) {
               this.stepX = 5;
            } else {
               this.stepX = 0;
            }
         } else {
            this.stepX = 0;
         }

         this.stepY = 12;
         if(super.facing == 1) {
            // Same grab probe and alignment as jump. A grab sets state 7 and skips the landing
            // checks.
            if(this.isGrabTile(super.velX + 28 + this.stepX, super.velY + this.stepY - 45)) {
               this.stepX = this.stepX - this.grabOffsetX - 6 + 43;
               this.stepY = this.stepY - this.grabOffsetY + 12;
               super.state = 7;
            } else if(!isPassable(super.velX + 32 - 12 + this.stepX, super.velY + this.stepY)) {
               // Level 3 raised tiles land at the next tile edge plus 14: velY 100 gives 20 + 14 =
               // 34 and lands at 134. Level 1 raised tiles land at world y 134 directly.
               if(isRaisedTile(super.velX + 32 - 12 + this.stepX, super.velY + this.stepY)) {
                  if(GameCanvas2.currentLevel == 3) {
                     this.stepY = (24 - super.velY % 24) % 24 + 14;
                  } else if(GameCanvas2.currentLevel == 1) {
                     this.stepY = 134 - super.velY;
                  }
               } else if(isStepTile(super.velX + 32 - 12 + this.stepX, super.velY + this.stepY)) {
                  // A step tile lands at the next tile edge plus 8: velY 100 gives 28 and lands at
                  // 128.
                  this.stepY = (24 - super.velY % 24) % 24 + 8;
               } else {
                  // Plain ground snaps to the next tile edge: velY 100 gives 20 and lands at 120,
                  // while an aligned velY 96 gives 0.
                  this.stepY = (24 - super.velY % 24) % 24;
               }

               // If the sideways move is blocked at the landing height, stepX shrinks so velX + 20
               // meets the next tile edge. Example: velX 30 gives (24 - 50 % 24) % 24 = 22.
               if(super.movingInAir && !isClearAhead(super.velX + 32 - 12 + this.stepX, super.velY + this.stepY)) {
                  this.stepX = (24 - (super.velX + 32 - 12) % 24) % 24;
               }

               if(super.moving) {
                  super.state = 2;
               } else {
                  super.state = 1;
               }
            }

            if(super.movingInAir) {
               if(super.velX <= this.scrollStartX && super.velX + this.stepX > this.scrollStartX) {
                  if(super.velX == this.scrollStartX) {
                     this.stepX = 5;
                  } else {
                     this.stepX = this.scrollStartX - super.velX;
                  }

                  GameCanvas2.scrollX = 0;
               }

               if(super.velX <= scrollLimit * 24 && super.velX + this.stepX > scrollLimit * 24) {
                  if(super.velX == scrollLimit * 24) {
                     this.stepX = 5;
                  } else {
                     this.stepX = scrollLimit * 24 - super.velX;
                  }
               }
            }

            super.posX += this.stepX;
            super.posY += this.stepY;
            super.velX += this.stepX;
            super.velY += this.stepY;
            this.scrollBy(this.stepX);
            if(super.velX > this.scrollStartX && super.velX <= scrollLimit * 24) {
               super.posX -= this.stepX;
            }

            if(this.isVisibleFrame()) {
               this.drawDeadRight(graphics, image);
            }
         } else {
            // The left-facing fall uses jump's grab alignment and a foot probe at velX - stepX +
            // 12.
            if(this.isGrabTile(super.velX - this.stepX + 3, super.velY + this.stepY - 45)) {
               this.stepX = this.stepX + this.grabOffsetX - 14 + 43 - 8;
               this.stepY = this.stepY - this.grabOffsetY + 12;
               super.state = 7;
            } else if(!isPassable(super.velX - this.stepX + 12, super.velY + this.stepY)) {
               if(isRaisedTile(super.velX - this.stepX + 12, super.velY + this.stepY)) {
                  if(GameCanvas2.currentLevel == 3) {
                     this.stepY = (24 - super.velY % 24) % 24 + 14;
                  } else if(GameCanvas2.currentLevel == 1) {
                     this.stepY = 134 - super.velY;
                  }
               } else if(isStepTile(super.velX - this.stepX + 12, super.velY + this.stepY)) {
                  this.stepY = (24 - super.velY % 24) % 24 + 8;
               } else {
                  this.stepY = (24 - super.velY % 24) % 24;
               }

               // When blocked ahead, the left-facing fall drops its sideways move for this call
               // instead of snapping to an edge.
               if(super.movingInAir && !isClearAhead(super.velX - this.stepX, super.velY + this.stepY)) {
                  this.stepX = 0;
               }

               if(super.moving) {
                  super.state = 2;
               } else {
                  super.state = 1;
               }
            }

            if(super.movingInAir) {
               if(super.velX >= this.scrollStartX && super.velX - this.stepX < this.scrollStartX) {
                  if(super.velX == this.scrollStartX) {
                     this.stepX = 5;
                  } else {
                     this.stepX = super.velX - this.scrollStartX;
                  }

                  GameCanvas2.scrollX = 0;
               }

               if(super.velX >= scrollLimit * 24 && super.velX - this.stepX < scrollLimit * 24) {
                  if(super.velX == scrollLimit * 24) {
                     this.stepX = 5;
                  } else {
                     this.stepX = super.velX - scrollLimit * 24;
                  }
               }

               // Same clamp at world x 0 as walkLeft.
               if(super.velX - this.stepX < 0) {
                  this.stepX += super.velX - this.stepX;
               }
            }

            super.posX -= this.stepX;
            super.posY += this.stepY;
            super.velX -= this.stepX;
            super.velY += this.stepY;
            this.scrollBy(this.stepX);
            if(super.velX >= this.scrollStartX && super.velX < scrollLimit * 24) {
               super.posX += this.stepX;
            }

            if(this.isVisibleFrame()) {
               this.drawDeadLeft(graphics, image);
            }
         }
      }

   }

   /**
    * Knockback: pushes 20 px against the direction of travel (toward larger x when facing is
    * -1), draws one frame and takes one heart. hearts reaching 0 sets state to 6, otherwise 4.
    * Either way vulnerable is cleared, which starts the blink in isVisibleFrame. Always returns 0.
    */
   public final int interact(int x, int y, int width, int height, int facing, int state, boolean checkContact, boolean checkAttack, Graphics graphics, Image image) {
      this.stepX = 20;
      if(super.facing == -1) {
         super.posX += this.stepX;
         super.velX += this.stepX;
         // Scrolling is done inline here, with both ends of the range included and the tile
         // correction only in the push direction. Example: scrollX -10 pushed 20 becomes -30, then
         // -6, and mapBlockX goes up by one.
         if(super.velX >= this.scrollStartX && super.velX <= scrollLimit * 24) {
            GameCanvas2.scrollX -= this.stepX;
            if(GameCanvas2.scrollX <= -24) {
               GameCanvas2.scrollX += 24;
               GameCanvas2.mapBlockX += 1;
            }
         }

         // Drawn directly rather than through isVisibleFrame, so the hit frame shows even while
         // blinking.
         GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 494, 0, 24, 65);
         if(super.velX >= this.scrollStartX && super.velX <= scrollLimit * 24) {
            super.posX -= this.stepX;
         }

         // hearts starts at 4 in setPosition, so the fourth hit sets state 6.
         --super.hearts;
         if(super.hearts <= 0) {
            super.vulnerable = false;
            super.state = 6;
         } else {
            super.vulnerable = false;
            super.state = 4;
         }
      } else {
         // Facing right pushes toward smaller x and corrects scrollX only when it rises above 0.
         super.posX -= this.stepX;
         super.velX -= this.stepX;
         if(super.velX >= this.scrollStartX && super.velX <= scrollLimit * 24) {
            GameCanvas2.scrollX += this.stepX;
            if(GameCanvas2.scrollX > 0) {
               GameCanvas2.scrollX -= 24;
               GameCanvas2.mapBlockX += -1;
            }
         }

         GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 494, 0, 24, 65);
         if(super.velX >= this.scrollStartX && super.velX <= scrollLimit * 24) {
            super.posX += this.stepX;
         }

         --super.hearts;
         if(super.hearts <= 0) {
            super.vulnerable = false;
            super.state = 6;
         } else {
            super.vulnerable = false;
            super.state = 4;
         }
      }

      return 0;
   }

   /**
    * Both frames move 25 px along x and 24 px up. The two-frame move covers 50 px across and 48 px
    * up before state returns to 4.
    */
   public final void vault(Graphics graphics, Image image) {
      if(super.facing == -1) {
         if(this.flashFrame == 0) {
            this.stepX = 25;
            this.stepY = -24;
         } else if(this.flashFrame == 1) {
            this.stepX = 25;
            this.stepY = -24;
         }

         // No tile probe runs here, so the 25 px by 24 px move is fixed.
         super.posX -= this.stepX;
         super.posY += this.stepY;
         super.velX -= this.stepX;
         super.velY += this.stepY;
         // scrollBy gets 25, more than one tile, but corrects scrollX by at most one tile per
         // call.
         this.scrollBy(this.stepX);
         if(super.velX >= this.scrollStartX && super.velX < scrollLimit * 24) {
            super.posX += this.stepX;
         }

         GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 466, 0, 28, 65);
         // flashFrame resets after the second call, so the next vault starts over at frame 0.
         ++this.flashFrame;
         if(this.flashFrame > 1) {
            this.flashFrame = 0;
            super.state = 4;
         }
      } else {
         if(this.flashFrame == 0) {
            this.stepX = 25;
            this.stepY = -24;
         } else if(this.flashFrame == 1) {
            this.stepX = 25;
            this.stepY = -24;
         }

         super.posX += this.stepX;
         super.posY += this.stepY;
         super.velX += this.stepX;
         super.velY += this.stepY;
         this.scrollBy(this.stepX);
         if(super.velX >= this.scrollStartX && super.velX <= scrollLimit * 24) {
            super.posX -= this.stepX;
         }

         GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 466, 0, 28, 65);
         ++this.flashFrame;
         if(this.flashFrame > 1) {
            this.flashFrame = 0;
            super.state = 4;
         }
      }

   }

   /**
    * Eight-frame swing with swingFrame 0 to 7; canVault is true only on frames 2 to 4. scrollBy(0)
    * moves nothing but still normalizes scrollX against mapBlockX.
    */
   public final void swing(Graphics graphics, Image image) {
      if(super.facing == -1) {
         this.scrollBy(0);
         if(this.swingFrame != 3 && this.swingFrame != 4 && this.swingFrame != 2) {
            super.canVault = false;
         } else {
            super.canVault = true;
         }

         // swing changes no position. Each frame only draws a different source region at its own
         // offset from posX/posY; frame 3 is drawn 37 px higher and frame 7 46 px higher.
         switch(this.swingFrame) {
         case 0:
         case 6:
            // Facing left adds 35 (43 - 8) to every x offset, the same constants as the left grab
            // step in jump.
            GameCanvas2.drawRegionClipped(graphics, super.posX + 43 - 8, super.posY, image, 317, 0, 43, 65);
            break;
         case 1:
         case 5:
            GameCanvas2.drawRegionClipped(graphics, this.posX - 3 + 43 - 8, this.posY + 12, image, 360, 0, 14, 65);
            break;
         case 2:
         case 4:
            GameCanvas2.drawRegionClipped(graphics, this.posX - 39 + 43 - 8, this.posY - 22, image, 374, 0, 46, 65);
            break;
         case 3:
            GameCanvas2.drawRegionClipped(graphics, this.posX - 40 + 43 - 8, this.posY - 37, image, 420, 0, 46, 65);
            break;
         case 7:
            GameCanvas2.drawRegionClipped(graphics, super.posX + 43 - 8, super.posY - 46, image, 268, 0, 49, 65);
         }

         ++this.swingFrame;
         if(this.swingFrame > 7) {
            this.swingFrame = 0;
         }
      } else {
         this.scrollBy(0);
         if(this.swingFrame != 3 && this.swingFrame != 4 && this.swingFrame != 2) {
            super.canVault = false;
         } else {
            super.canVault = true;
         }

         // Facing right subtracts 43 from every x offset.
         switch(this.swingFrame) {
         case 0:
         case 6:
            GameCanvas2.drawClippedImage(graphics, super.posX - 43, super.posY, image, 317, 0, 43, 65);
            break;
         case 1:
         case 5:
            GameCanvas2.drawClippedImage(graphics, this.posX + 32 - 43, this.posY + 12, image, 360, 0, 14, 65);
            break;
         case 2:
         case 4:
            GameCanvas2.drawClippedImage(graphics, this.posX + 36 - 43, this.posY - 22, image, 374, 0, 46, 65);
            break;
         case 3:
            GameCanvas2.drawClippedImage(graphics, this.posX + 37 - 43, this.posY - 37, image, 420, 0, 46, 65);
            break;
         case 7:
            GameCanvas2.drawClippedImage(graphics, super.posX - 6 - 43, super.posY - 46, image, 268, 0, 49, 65);
         }

         ++this.swingFrame;
         if(this.swingFrame > 7) {
            this.swingFrame = 0;
         }
      }

   }

   /**
    * dyingTicks counts calls. On the 11th call it wraps to 0, clears levelReady and takes one from
    * lives.
    */
   public final void die(Graphics graphics, Image image) {
      // die moves nothing. stepX and stepY are only set, and the sprite is drawn at the current
      // posX/posY.
      if(super.velX >= 0) {
         this.stepX = 5;
      }

      this.stepY = 12;
      if(super.facing == -1) {
         // Facing left replaces stepX with the distance that brings velX + 20 to the next tile
         // edge. Example: velX 30 gives 22.
         this.stepX = (24 - (super.velX + 32 - 12) % 24) % 24;
         GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 518, 0, 35, 65);
      } else {
         GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 518, 0, 35, 65);
      }

      ++super.dyingTicks;
      if(super.dyingTicks > 10) {
         GameCanvas2.levelReady = false;
         --super.lives;
         super.dyingTicks = 0;
      }

   }

   public final void riseAndSink(Graphics graphics, Image image) {
   }

   public final void patrol(Graphics graphics, Image image) {
   }

   /**
    * Draws the 32 px region at source x 236, facing left. fall uses it both for its drop-out
    * frames and its normal frames.
    */
   private void drawDeadLeft(Graphics graphics, Image image) {
      GameCanvas2.drawRegionClipped(graphics, super.posX, super.posY, image, 236, 0, 32, 65);
   }

   /**
    * Right-facing counterpart of drawDeadLeft, using drawClippedImage.
    */
   private void drawDeadRight(Graphics graphics, Image image) {
      GameCanvas2.drawClippedImage(graphics, super.posX, super.posY, image, 236, 0, 32, 65);
   }
}
