/*
 * Runs one enemy's behaviour each tick. setPosition anchors it. patrol alternates a one-second
 * stand with walking up to travelRange each way. riseAndSink moves it up and down in frameStride
 * steps but draws only kind 2. While moving or standing, patrol and riseAndSink recompute posX
 * from velX and the GameCanvas2 map and scroll values, so the sprite follows the view while velX
 * and velY stay in the coordinates interact tests against. A hit found by interact sets state 5,
 * which patrol and riseAndSink draw through drawHit or drawDefeat depending on facing. die plays
 * the knock-away arc while active is set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Enemy whose kind, 0 to 2, picks its sprite frames and box sizes. state is the behaviour
 * state: 1 stands, 2 walks, 5 is struck and waiting to be drawn once, and 6 comes after that draw.
 * facing is -1 or 1.
 */
public final class Creature extends BaseActor {
   private int kind = 2;
   /**
    * Idle frame, 0 or 1. patrol flips it on each standing tick, and drawLeft, drawRight and the
    * kind 0 box widths in interact read it.
    */
   private int frame2 = 0;
   /**
    * Pixels velX moves per walking tick, also added to travelOffset. With moveStep 3 and
    * travelRange 30, the walk toward smaller x reaches -33 after 11 steps and turns on the next
    * call.
    */
   private int moveStep = 0;
   /**
    * Height change per frame for kind 2, and also the distance riseAndSink moves posY each tick.
    */
   private int frameStride = 9;
   private int spare = 0;
   /**
    * Direction flag shared by patrol, where true walks toward smaller x, and riseAndSink, where
    * true moves up. setPosition resets it to true.
    */
   private boolean rising = true;
   /**
    * Highest walking frame before the wrap to 0. In riseAndSink the upward run ends once frame
    * exceeds it.
    */
   private int cycleLength = 3;
   /**
    * Signed distance walked since setPosition: it falls when moving toward smaller x and grows
    * otherwise.
    */
   private int travelOffset = 0;
   /**
    * Limit on travelOffset in each direction. The turn happens only once the limit is passed, so
    * the swing can overshoot it by up to one moveStep.
    */
   private int travelRange = 0;
   /**
    * Indexed by kind in setPosition, so kind must be 0, 1 or 2. Field initializers run before the
    * constructor body, so the third entry uses the default stride 9 and the frame value at
    * construction, not the stride passed in.
    */
   private int[] bodyHeights = new int[]{54, 27, 17 - frame * this.frameStride};
   /**
    * Ticks of die played so far. Below 6 the arc rises, and reaching 20 ends it.
    */
   private int fallTicks = 0;
   /**
    * Time the current stand began, read in patrol against a one-second limit. 0 means the next
    * patrol call restarts the stand.
    */
   private long stateStartMillis = 0L;

   /**
    * Sets no position. setPosition supplies velX, velY, posX and posY.
    */
   public Creature(int kind, int moveStep, int frameStride, int cycleLength, int travelRange) {
      this.fallTicks = 0;
      this.stateStartMillis = 0L;
      this.kind = kind;
      this.moveStep = moveStep;
      this.frameStride = frameStride;
      this.cycleLength = cycleLength;
      this.travelRange = travelRange;
      this.stateStartMillis = 0L;
      // Starts standing and facing left. Because stateStartMillis is 0, the first patrol call
      // starts the idle timer.
      this.state = 1;
      this.facing = -1;
   }

   /**
    * Anchors the creature at point (x, y), with y as the foot line: posY subtracts the body height
    * for kind, so kind 1 at y 200 gets posY 173. With mapBlockX 10 and scrollX 6, x 500 gives posX
    * 500 - 240 + 6 = 266. Walking and rising restart from frame 0, but state, facing and
    * stateStartMillis keep their values.
    */
   public final void setPosition(int x, int y) {
      this.posX = x - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
      this.posY = y - this.bodyHeights[this.kind];
      this.velX = x;
      this.velY = GameCanvas2.startBlockY * 24 + y;
      this.stepX = 0;
      this.stepY = 0;
      this.travelOffset = 0;
      this.frame = 0;
      this.rising = true;
   }

   public final void walkLeft(Graphics graphics, Image image) {
   }

   public final void walkRight(Graphics graphics, Image image) {
   }

   public final void patrol(Graphics graphics, Image image) {
      // A struck creature draws its hit frame once and moves to state 6. In state 6, the branches
      // below draw nothing while stateStartMillis is nonzero, because only states 1 and 2 are
      // handled there.
      if (this.state == 5) {
         if (this.facing == -1) {
            this.drawHit(graphics, image);
            this.state = 6;
            return;
         }

         this.drawDefeat(graphics, image);
         this.state = 6;
      } else if (this.stateStartMillis == 0L) {
         this.state = 1;
         this.facing = -1;
         this.frame2 = 1;
         this.stepX = 0;
         this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
         this.stateStartMillis = System.currentTimeMillis();
         if (this.facing == -1) {
            this.drawLeft(graphics, image);
         } else {
            this.drawRight(graphics, image);
         }
      } else {
         if (this.state == 1) {
            // Stand still for a second before walking
            if (System.currentTimeMillis() - this.stateStartMillis > 1000L) {
               // The first walking step happens on this same tick and goes in the direction of
               // facing. Later steps follow rising.
               this.state = 2;
               this.frame = 0;
               this.stepX = this.moveStep;
               if (this.facing == -1) {
                  this.velX -= this.stepX;
                  this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
                  this.travelOffset -= this.stepX;
                  this.drawStepBack(graphics, image);
               } else {
                  this.velX += this.stepX;
                  this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
                  this.travelOffset += this.stepX;
                  this.drawStepForward(graphics, image);
               }

               ++this.frame;
            } else {
               // Each standing tick redraws the idle frame and then flips frame2, so the two idle
               // frames alternate on every call.
               this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
               if (this.facing == -1) {
                  this.drawLeft(graphics, image);
               } else {
                  this.drawRight(graphics, image);
               }

               if (this.frame2 == 0) {
                  this.frame2 = 1;
               } else {
                  this.frame2 = 0;
               }
            }
         } else if (this.state == 2) {
            // While walking, the direction comes from rising, not facing; rising walks toward
            // smaller x.
            if (this.rising) {
               // The limit is checked before stepping, so the turn comes on the call after
               // travelOffset passes -travelRange. That call only redraws facing 1, and the zero
               // stateStartMillis sends the next call through the stand restart.
               if (this.travelOffset < -this.travelRange) {
                  this.facing = 1;
                  this.state = 1;
                  this.stateStartMillis = 0L;
                  this.rising = false;
                  this.frame2 = 0;
                  this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
                  this.drawRight(graphics, image);
                  return;
               }

               this.stepX = this.moveStep;
               this.velX -= this.stepX;
               this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
               this.travelOffset -= this.stepX;
               this.drawStepBack(graphics, image);
               ++this.frame;
               // frame runs from 0 to cycleLength. Step frames exist only for 0 to 3, so larger
               // values draw nothing on those ticks.
               if (this.frame > this.cycleLength) {
                  this.frame = 0;
               }
            } else {
               // Mirror of the turn above for the walk toward larger x. It ends facing -1 with
               // rising set again.
               if (this.travelOffset > this.travelRange) {
                  this.facing = -1;
                  this.state = 1;
                  this.stateStartMillis = 0L;
                  this.rising = true;
                  this.frame2 = 0;
                  this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
                  this.drawLeft(graphics, image);
                  return;
               }

               this.stepX = this.moveStep;
               this.velX += this.stepX;
               this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
               this.travelOffset += this.stepX;
               this.drawStepForward(graphics, image);
               ++this.frame;
               if (this.frame > this.cycleLength) {
                  this.frame = 0;
               }
            }
         }

      }
   }

   /**
    * Rising and sinking motion drawn for kind 2. frame swings between -1 and cycleLength + 1, and
    * the visible height is 17 + frame * frameStride.
    */
   public final void riseAndSink(Graphics graphics, Image image) {
      // The struck frame is drawn on every call while state is 5, because this method never moves
      // state on to 6.
      if (this.state == 5) {
         if (this.facing == -1) {
            this.drawHit(graphics, image);
         } else {
            this.drawDefeat(graphics, image);
         }

      } else {
         // velX never changes here. Only posX is refreshed from it so that the sprite tracks the
         // map and scroll values.
         this.stepY = this.frameStride;
         this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
         if (this.rising) {
            // posY moves by the same frameStride that the height changes per frame step, so the
            // bottom edge stays put. With stride 9, the height grows from 17 to 26 while the top
            // goes up 9.
            this.posY -= this.stepY;
            ++this.frame;
            // With cycleLength 3, the drawn frames run 1, 2, 3, 4, 3, 2, 1, 0, -1, 0 and so on.
            // With stride 9, the height spans 8 to 17 + 4 * 9 = 53.
            if (this.frame > this.cycleLength) {
               this.rising = false;
            }
         } else {
            this.posY += this.stepY;
            --this.frame;
            if (this.frame < 0) {
               this.rising = true;
            }
         }

         // Only kind 2 draws here. Other kinds still shift posY and frame but show nothing.
         switch(this.kind) {
         case 2:
            // Even and odd frames alternate between the two 14-pixel columns. At frame -1 Java's %
            // gives -1, so that frame uses the odd column, at height 8 with stride 9.
            if (this.frame % 2 == 0) {
               GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 0, 0, 14, 17 + this.frame * this.frameStride);
            } else {
               GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 14, 0, 14, 17 + this.frame * this.frameStride);
            }
         default:
         }
      }
   }

   /**
    * Clears stepX and stepY, then draws the idle frame for the current frame2 without flipping it.
    */
   public final void standLeft(Graphics graphics, Image image) {
      this.stepX = 0;
      this.stepY = 0;
      this.drawLeft(graphics, image);
   }

   public final void standRight(Graphics graphics, Image image) {
      this.stepX = 0;
      this.stepY = 0;
      this.drawRight(graphics, image);
   }

   /**
    * True when the point box, from pointX to pointX + pointWidth and from pointY to pointY +
    * pointHeight, overlaps the box, with touching edges counting. For a box at 100 of width 34 and
    * a point at 134 of width 4, 134 - 100 = 34 is not above 34, so they hit.
    */
   private static boolean hitsBox(int boxX, int boxY, int boxWidth, int boxHeight, int pointX, int pointY, int pointWidth, int pointHeight) {
      return pointX - boxX >= -pointWidth && pointX - boxX <= boxWidth && pointY - boxY >= -pointHeight && pointY - boxY <= boxHeight;
   }

   public final boolean isFinished() {
      return false;
   }

   /**
    * Resolves one frame of player interaction and returns the player's new state. It returns 3
    * when the player's attack strikes this creature, which then enters state 5, and 5 on body
    * contact; otherwise state comes back unchanged. Nothing happens unless active is set, or when
    * state is already 5.
    */
   public final int interact(int x, int y, int width, int height, int facing, int state, boolean checkContact, boolean checkAttack, Graphics graphics, Image image) {
      // The parameters facing and state belong to the player, while this.facing and this.state are
      // the creature's. result starts as the player's state.
      int result = state;
      if (checkAttack) {
         if (this.active && state != 5) {
            // Size of the current sprite frame
            int frameWidth = 0;
            int frameHeight = 0;
            // Widths match the sprite drawn for the current state and frame; kind 0 walking at
            // frame 2 draws the 48-pixel frame. States other than 1 and 2 leave the width at 0.
            if (this.kind == 0) {
               if (this.state == 1) {
                  if (this.frame2 == 0) {
                     frameWidth = 34;
                  } else {
                     frameWidth = 37;
                  }
               } else if (this.state == 2) {
                  switch(this.frame) {
                  case 0:
                     frameWidth = 38;
                     break;
                  case 1:
                  case 3:
                     frameWidth = 39;
                     break;
                  case 2:
                     frameWidth = 48;
                  }
               }

               frameHeight = 54;
            } else if (this.kind == 1) {
               if (this.state == 1) {
                  frameWidth = 16;
               } else if (this.state == 2) {
                  switch(this.frame) {
                  case 0:
                     frameWidth = 18;
                     break;
                  case 1:
                  case 3:
                     frameWidth = 17;
                     break;
                  case 2:
                     frameWidth = 22;
                  }
               }

               frameHeight = 27;
            }

            // Two probes are tested: a 4 by 4 box at y - 4 and a 5 by 10 box at y - 22, with x
            // offsets that swap with the player's facing. A hit also needs y - 4 to be at least 10
            // pixels below the creature's top for kind 0, or 5 for the other kinds. For kind 0
            // with velY 300, the top is 246, so y must be at least 260.
            if (this.kind == 0) {
               if (facing == -1) {
                  if ((hitsBox(this.velX, this.velY - frameHeight, frameWidth, frameHeight, x + 4, y - 4, 4, 4) || hitsBox(this.velX, this.velY - frameHeight, frameWidth, frameHeight, x + 25, y - 22, 5, 10)) && y - 4 >= this.velY - frameHeight + 10) {
                     this.state = 5;
                     result = 3;
                  }
               } else if ((hitsBox(this.velX, this.velY - frameHeight, frameWidth, frameHeight, x + 24, y - 4, 4, 4) || hitsBox(this.velX, this.velY - frameHeight, frameWidth, frameHeight, x + 2, y - 22, 5, 10)) && y - 4 >= this.velY - frameHeight + 10) {
                  this.state = 5;
                  result = 3;
               }
            } else if (this.kind == 1) {
               if (facing == -1) {
                  if ((hitsBox(this.velX, this.velY - frameHeight, frameWidth, frameHeight, x + 4, y - 4, 4, 4) || hitsBox(this.velX, this.velY - frameHeight, frameWidth, frameHeight, x + 25, y - 22, 5, 10)) && y - 4 >= this.velY - frameHeight + 5) {
                     this.state = 5;
                     result = 3;
                  }
               } else if ((hitsBox(this.velX, this.velY - frameHeight, frameWidth, frameHeight, x + 24, y - 4, 4, 4) || hitsBox(this.velX, this.velY - frameHeight, frameWidth, frameHeight, x + 2, y - 22, 5, 10)) && y - 4 >= this.velY - frameHeight + 5) {
                  this.state = 5;
                  result = 3;
               }
            } else if (this.kind == 2) {
               // Kind 2 uses its live height. At frame 2 with stride 9 the box spans 35 pixels
               // above velY, and at frame -1 only 8.
               if (facing == -1) {
                  if ((hitsBox(this.velX, this.velY - 17 - this.frame * this.frameStride, 14, 17 + this.frame * this.frameStride, x + 4, y - 4, 4, 4) || hitsBox(this.velX, this.velY - 17 - this.frame * this.frameStride, 14, 17 + this.frame * this.frameStride, x + 25, y - 22, 5, 10)) && y - 4 >= this.velY - 17 - this.frame * this.frameStride + 5) {
                     this.state = 5;
                     result = 3;
                  }
               } else if ((hitsBox(this.velX, this.velY - 17 - this.frame * this.frameStride, 14, 17 + this.frame * this.frameStride, x + 24, y - 4, 4, 4) || hitsBox(this.velX, this.velY - 17 - this.frame * this.frameStride, 14, 17 + this.frame * this.frameStride, x + 2, y - 22, 5, 10)) && y - 4 >= this.velY - 17 - this.frame * this.frameStride + 5) {
                  this.state = 5;
                  result = 3;
               }
            }
         }
      }

      // Contact is skipped while state is 5, so a struck creature cannot also hurt the player in
      // the same call.
      if (this.state != 5) {
         result = state;
         if (this.active && state != 5 && checkContact) {
            // Size of the current sprite frame
            int frameWidth = 0;
            int frameHeight = 0;
            if (this.kind == 0) {
               if (this.state == 1) {
                  if (this.frame2 == 0) {
                     frameWidth = 34;
                  } else {
                     frameWidth = 37;
                  }
               } else if (this.state == 2) {
                  switch(this.frame) {
                  case 0:
                     frameWidth = 38;
                     break;
                  case 1:
                  case 3:
                     frameWidth = 39;
                     break;
                  case 2:
                     frameWidth = 48;
                  }
               }

               frameHeight = 54;
            } else if (this.kind == 1) {
               if (this.state == 1) {
                  frameWidth = 16;
               } else if (this.state == 2) {
                  switch(this.frame) {
                  case 0:
                     frameWidth = 18;
                     break;
                  case 1:
                  case 3:
                     frameWidth = 17;
                     break;
                  case 2:
                     frameWidth = 22;
                  }
               }

               frameHeight = 27;
            } else if (this.kind == 2) {
               frameWidth = 14;
               frameHeight = 17 + this.frame * this.frameStride;
            }

            // Facing -1, the contact box skips the left 8 pixels and the top 10; the other facing
            // skips the right 8. A standing kind 1, drawn 16 by 27, counts as 8 by 17. The
            // player's box rises from y by height.
            if (this.facing == -1) {
               // Kind 0 standing with frame2 0, drawn 34 by 54, becomes a 26 by 44 box from velX +
               // 8 and velY - 44.
               if (hitsBox(this.velX + 8, this.velY - frameHeight + 10, frameWidth - 8, frameHeight - 10, x, y - height, width, height)) {
                  result = 5;
               }
            } else if (hitsBox(this.velX, this.velY - frameHeight + 10, frameWidth - 8, frameHeight - 10, x, y - height, width, height)) {
               result = 5;
            }
         }
      }

      return result;
   }

   /**
    * Knock-away arc played while active is set: each tick moves 5 pixels sideways and 10 up for the
    * first 6 ticks, then 10 down. It ends after 20 ticks when active is cleared. The whole run
    * covers 100 pixels sideways, 60 up and 140 down.
    */
   public final void die(Graphics graphics, Image image) {
      if (this.active) {
         this.stepX = 5;
         this.stepY = 10;
         // The sideways move runs opposite to facing: facing -1 adds stepX to velX, and facing 1
         // subtracts it.
         if (this.facing == -1) {
            this.velX += this.stepX;
            if (this.fallTicks < 6) {
               this.velY -= this.stepY;
            } else {
               this.velY += this.stepY;
            }

            this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
            // posY here comes from velY using mapBlockY and scrollY, the same way posX uses the x
            // values.
            this.posY = this.velY - GameCanvas2.mapBlockY * 24 + GameCanvas2.scrollY;
            switch(this.kind) {
            case 0:
               GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 159, 0, 67, 54);
               break;
            case 1:
               GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 89, 0, 21, 27);
               break;
            case 2:
               GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 68, 0, 18, 71);
            }

            ++this.fallTicks;
            // After the 20th tick, active is cleared. That ends the arc and also stops interact
            // from testing this creature, since both of its checks require active.
            if (this.fallTicks > 19) {
               this.active = false;
            }
         } else {
            this.velX -= this.stepX;
            if (this.fallTicks < 6) {
               this.velY -= this.stepY;
            } else {
               this.velY += this.stepY;
            }

            this.posX = this.velX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
            this.posY = this.velY - GameCanvas2.mapBlockY * 24 + GameCanvas2.scrollY;
            switch(this.kind) {
            case 0:
               GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 159, 0, 67, 54);
               break;
            case 1:
               GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 89, 0, 21, 27);
               break;
            case 2:
               GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 68, 0, 18, 71);
            }

            ++this.fallTicks;
            if (this.fallTicks > 19) {
               this.active = false;
            }
         }

      }
   }

   public final void fall(Graphics graphics, Image image) {
   }

   public final void jump(Graphics graphics, Image image) {
   }

   public final void startJump() {
   }

   public final void swing(Graphics graphics, Image image) {
   }

   public final void vault(Graphics graphics, Image image) {
   }

   /**
    * Draws the idle frame for frame2. Kind 2 instead draws column 0 at its live height, the same
    * frame riseAndSink uses on even frames.
    */
   private void drawLeft(Graphics graphics, Image image) {
      switch(this.kind) {
      case 0:
         switch(this.frame2) {
         case 0:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 0, 0, 34, 54);
            break;
         case 1:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 289, 0, 37, 54);
         }
         break;
      case 1:
         switch(this.frame2) {
         case 0:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 16, 0, 16, 27);
            break;
         case 1:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 0, 0, 16, 27);
         }
         break;
      case 2:
         GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 0, 0, 14, 17 + this.frame * this.frameStride);
      }

   }

   /**
    * Same idle frames as drawLeft, drawn through drawClippedImage. It has no kind 2 case, so kind
    * 2 draws nothing here.
    */
   private void drawRight(Graphics graphics, Image image) {
      switch(this.kind) {
      case 0:
         switch(this.frame2) {
         case 0:
            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 0, 0, 34, 54);
            break;
         case 1:
            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 289, 0, 37, 54);
         }
         break;
      case 1:
         switch(this.frame2) {
         case 0:
            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 16, 0, 16, 27);
            break;
         case 1:
            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 0, 0, 16, 27);
         }
      }

   }

   /**
    * Step frames for frame 0 to 3. Frames 1 and 3 share a sprite, so the cycle reads 0, 1, 2, 1.
    */
   private void drawStepForward(Graphics graphics, Image image) {
      switch(this.kind) {
      case 0:
         switch(this.frame) {
         case 0:
            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 34, 0, 38, 54);
            break;
         case 1:
         case 3:
            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 72, 0, 39, 54);
            break;
         case 2:
            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 111, 0, 48, 54);
         }
         break;
      case 1:
         switch(this.frame) {
         case 0:
            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 32, 0, 18, 27);
            break;
         case 1:
         case 3:
            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 50, 0, 17, 27);
            break;
         case 2:
            GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 67, 0, 22, 27);
         }
      }

   }

   /**
    * Same step frames as drawStepForward, drawn through drawRegionClipped for the walk toward
    * smaller x. Kind 2 has no step frames here either.
    */
   private void drawStepBack(Graphics graphics, Image image) {
      switch(this.kind) {
      case 0:
         switch(this.frame) {
         case 0:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 34, 0, 38, 54);
            break;
         case 1:
         case 3:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 72, 0, 39, 54);
            break;
         case 2:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 111, 0, 48, 54);
         }
         break;
      case 1:
         switch(this.frame) {
         case 0:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 32, 0, 18, 27);
            break;
         case 1:
         case 3:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 50, 0, 17, 27);
            break;
         case 2:
            GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 67, 0, 22, 27);
         }
      }

   }

   /**
    * Used when a struck creature faces -1. drawDefeat draws the same frames through the other draw
    * call. Kind 1 reuses its 16 by 27 idle frame at x 16.
    */
   private void drawHit(Graphics graphics, Image image) {
      switch(this.kind) {
      case 0:
         GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 226, 0, 64, 54);
         break;
      case 1:
         GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 16, 0, 16, 27);
         break;
      case 2:
         GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 68, 0, 18, 71);
      }

   }

   private void drawDefeat(Graphics graphics, Image image) {
      switch(this.kind) {
      case 0:
         GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 226, 0, 64, 54);
         break;
      case 1:
         GameCanvas2.drawClippedImage(graphics, this.posX, this.posY, image, 16, 0, 16, 27);
         break;
      case 2:
         GameCanvas2.drawRegionClipped(graphics, this.posX, this.posY, image, 68, 0, 18, 71);
      }

   }
}
