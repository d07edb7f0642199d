/*
 * Wraps one BaseActor body and forwards to it: the setters write straight into the body's fields,
 * bounce starts its jump, and each draw method calls one of the body's paint routines. The caller
 * picks the draw method for the body's state, so the wrapper keeps no state of its own apart from
 * the body reference. Only drawStanding and drawWalking look at the facing, choosing the left
 * routine for -1 and the right one otherwise.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One actor on the level: a body, and the paint layer each call plays. The body's state is 1
 * stand, 2 walk, 3 jump, 4 fall, 5 hurt, 6 dying, 7 rail swing, 8 vault.
 */
public final class Actor {
   /**
    * Every setter writes through to this object, so any other holder of the same BaseActor sees
    * the changes at once.
    */
   public BaseActor body;

   public Actor(BaseActor body) {
      this.body = body;
   }

   public final void setState(int state) {
      this.body.state = state;
   }

   /**
    * Makes the same single field write as setState; nothing else about the body is reset here.
    */
   public final void playAction(int state) {
      this.body.state = state;
   }

   public final void setActive(boolean active) {
      this.body.active = active;
   }

   public final void setPosition(int x, int y) {
      this.body.setPosition(x, y);
   }

   public final void setMoving(boolean moving) {
      this.body.moving = moving;
   }

   public final void setMovingInAir(boolean movingInAir) {
      this.body.movingInAir = movingInAir;
   }

   /**
    * Only -1 makes drawStanding and drawWalking use the left routines; any other value, 0
    * included, draws facing right.
    */
   public final void turn(int direction) {
      this.body.facing = direction;
   }

   public final void setHearts(int hearts) {
      this.body.hearts = hearts;
   }

   /**
    * Starts a jump.
    */
   public final void bounce() {
      this.body.startJump();
   }

   /**
    * True while airborne, jumping (3) or falling (4).
    */
   public final boolean isAirborne() {
      // Stand, walk, hurt, dying, swing and vault (1, 2, 5 to 8) all count as grounded here, as
      // does any value outside 1 to 8.
      return this.body.state == 3 || this.body.state == 4;
   }

   public final int interact(int x, int y, int width, int height, int facing, int state, boolean checkContact, boolean checkAttack, Graphics graphics, Image image) {
      return this.body.interact(x, y, width, height, facing, state, checkContact, checkAttack, graphics, image);
   }

   /**
    * Runs exactly the same body.interact call as interact, but drops its int result.
    */
   public final void drawHurt(int x, int y, int width, int height, int facing, int state, boolean checkContact, boolean checkAttack, Graphics graphics, Image image) {
      this.body.interact(x, y, width, height, facing, state, checkContact, checkAttack, graphics, image);
   }

   public final void drawStanding(Graphics graphics, Image image) {
      // A facing of 1 or 0 both reach standRight.
      if (this.body.facing == -1) {
         this.body.standLeft(graphics, image);
      } else {
         this.body.standRight(graphics, image);
      }
   }

   public final void drawWalking(Graphics graphics, Image image) {
      if (this.body.facing == -1) {
         this.body.walkLeft(graphics, image);
      } else {
         this.body.walkRight(graphics, image);
      }
   }

   public final void drawJumping(Graphics graphics, Image image) {
      this.body.jump(graphics, image);
   }

   public final void drawFalling(Graphics graphics, Image image) {
      this.body.fall(graphics, image);
   }

   public final void drawDying(Graphics graphics, Image image) {
      this.body.die(graphics, image);
   }

   public final void drawSwing(Graphics graphics, Image image) {
      this.body.swing(graphics, image);
   }

   public final void drawRailJump(Graphics graphics, Image image) {
      this.body.vault(graphics, image);
   }

   public final void drawPatrol(Graphics graphics, Image image) {
      this.body.patrol(graphics, image);
   }

   public final void drawFlying(Graphics graphics, Image image) {
      this.body.riseAndSink(graphics, image);
   }
}
