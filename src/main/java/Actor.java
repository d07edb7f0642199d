import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One actor on the level: a body, and the paint layer each call plays. scaleY is the body's
 * state: 1 stand, 2 walk, 3 jump, 4 fall, 5 hurt, 6 dying, 7 rail swing, 8 vault.
 */
public final class Actor {
   public BaseActor body;

   public Actor(BaseActor body) {
      this.body = body;
   }

   public final void setState(int state) {
      this.body.scaleY = state;
   }

   public final void playAction(int state) {
      this.body.scaleY = state;
   }

   public final void setActive(boolean active) {
      this.body.active = active;
   }

   public final void setPosition(int x, int y) {
      this.body.resize(x, y);
   }

   public final void setMoving(boolean moving) {
      this.body.ended = moving;
   }

   public final void setVisible(boolean visible) {
      this.body.paused = visible;
   }

   public final void turn(int direction) {
      this.body.scaleX = direction;
   }

   public final void setHearts(int hearts) {
      this.body.hearts = hearts;
   }

   /**
    * Starts a jump.
    */
   public final void bounce() {
      this.body.reset();
   }

   /**
    * True while airborne, jumping (3) or falling (4).
    */
   public final boolean getAttackState() {
      return this.body.scaleY == 3 || this.body.scaleY == 4;
   }

   public final int interact(int x, int y, int width, int height, int facing, int state, boolean checkContact, boolean checkAttack, Graphics graphics, Image image) {
      return this.body.step(x, y, width, height, facing, state, checkContact, checkAttack, graphics, image);
   }

   public final void drawLanded(int x, int y, int width, int height, int facing, int state, boolean checkContact, boolean checkAttack, Graphics graphics, Image image) {
      this.body.step(x, y, width, height, facing, state, checkContact, checkAttack, graphics, image);
   }

   public final void drawFalling(Graphics graphics, Image image) {
      if (this.body.scaleX == -1) {
         this.body.paintFront(graphics, image);
      } else {
         this.body.paintBack(graphics, image);
      }
   }

   public final void drawJumping(Graphics graphics, Image image) {
      if (this.body.scaleX == -1) {
         this.body.paint(graphics, image);
      } else {
         this.body.paintOverlay(graphics, image);
      }
   }

   public final void drawMoving(Graphics graphics, Image image) {
      this.body.paintEffects(graphics, image);
   }

   public final void drawAttacking(Graphics graphics, Image image) {
      this.body.paintLabel(graphics, image);
   }

   public final void drawDying(Graphics graphics, Image image) {
      this.body.paintHud(graphics, image);
   }

   public final void drawWallRun(Graphics graphics, Image image) {
      this.body.paintIcon(graphics, image);
   }

   public final void drawRailJump(Graphics graphics, Image image) {
      this.body.paintFlash(graphics, image);
   }

   public final void drawWalking(Graphics graphics, Image image) {
      this.body.paintBody(graphics, image);
   }

   public final void drawFlying(Graphics graphics, Image image) {
      this.body.paintShadow(graphics, image);
   }
}
