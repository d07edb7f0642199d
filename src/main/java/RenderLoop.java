/**
 * Runs a thread that asks the canvas to repaint about every 100 ms, and turns key presses and
 * releases into changes of the shared state number, the menu cursors and the player on the canvas.
 * state selects the screen: 0 and 1 load images and move to 4, states 4 and 11 are cursor menus,
 * and state 6 sends movement keys to canvas.player. Most other numbers react only to the soft keys
 * -6, -5 or -7, to go back, confirm or exit. setCanvas must be called before start or any key
 * handler, because run and both handlers use canvas without a null check.
 */
public final class RenderLoop implements Runnable {
   /**
    * Static, so every instance and caller shares one screen number. Each new instance resets it to
    * 0.
    */
   protected static int state = 0;
   /**
    * Created in the constructor, and start makes a new one only when this is null. A Thread can be
    * started only once, so a second start on the same object throws IllegalThreadStateException.
    */
   private Thread thread;
   private GameCanvas2 canvas = null;

   public RenderLoop() {
      this.thread = new Thread(this);
      state = 0;
   }

   public final void setCanvas(GameCanvas2 canvas) {
      this.canvas = canvas;
   }

   public final void start() {
      if (this.thread == null) {
         this.thread = new Thread(this);
      }

      this.thread.start();
   }

   public final void run() {
      try {
         while(true) {
            // Time is measured around the repaint call. If it took 30 ms the loop waits 70 ms, and
            // at 100 ms or more it only yields.
            long frameStart = System.currentTimeMillis();
            this.canvas.repaint();
            long elapsed;
            // Repaint at most every 100 ms
            if ((elapsed = System.currentTimeMillis() - frameStart) < 100L) {
               // wait requires holding this object's monitor, hence the synchronized block. A
               // notify on this object would cut the wait short.
               synchronized(this) {
                  this.wait(100L - elapsed);
               }
            } else {
               Thread.yield();
            }
         }
      } catch (Exception e) {
         // An exception, including InterruptedException from wait, leaves the while loop, so
         // repainting stops for good once it is printed.
         e.printStackTrace();
      }
   }

   protected final void handleKeyRelease(int keyCode) {
      // Only during play, in state 6: releasing left or right stops motion, and a walking body in
      // state 2 returns to frame 0 and standing state 1.
      if (state == 6) {
         switch(keyCode) {
         case -4:
         case -3:
         case 52:
         case 54:
            this.canvas.player.setMoving(false);
            if (this.canvas.player.body.state == 2) {
               this.canvas.player.body.frame = 0;
               this.canvas.player.setState(1);
            }
            break;
         default:
         }
      }
   }

   protected final void handleKeyPress(int keyCode) {
      switch(state) {
      case 0:
         // Any key loads the shared images and every menu image, named menu followed by its index.
         // With 3 entries, menu0, menu1 and menu2 are loaded.
         this.canvas.wordsImage = GameCanvas2.loadImage("words");
         this.canvas.sheelImage = GameCanvas2.loadImage("sheel");

         for(int index = 0; index < this.canvas.menuImages.length; ++index) {
            this.canvas.menuImages[index] = GameCanvas2.loadImage(new StringBuffer("menu").append(index).toString());
         }

         state = 4;
         break;
      case 1:
         // Same as state 0 without the menu images.
         this.canvas.wordsImage = GameCanvas2.loadImage("words");
         this.canvas.sheelImage = GameCanvas2.loadImage("sheel");
         state = 4;
         break;
      case 2:
      case 3:
      case 5:
      default:
         break;
      case 4:
         // mainMenuCursor wraps over 0 to 3; -6 and -5 select.
         switch(keyCode) {
         case -6:
         case -5:
            // Cursor 0 goes to 9, 1 to 20 and 3 to 33. Cursor 2 passes a request to
            // platformRequest and then ends the application. A failed request is ignored, so
            // notifyDestroyed runs either way.
            switch(this.canvas.mainMenuCursor) {
            case 0:
               state = 9;
               break;
            case 1:
               state = 20;
               break;
            case 2:
               String url = "http://portal.example/gamecms/go/jpgd";

               try {
                  GameMID.midlet.platformRequest(url);
               } catch (Exception e) {
               }

               GameMID.midlet.notifyDestroyed();
               break;
            case 3:
               state = 33;
            }
            break;
         default:
            break;
         case -4:
            if (this.canvas.mainMenuCursor < 3) {
               ++this.canvas.mainMenuCursor;
            } else {
               this.canvas.mainMenuCursor = 0;
            }
            break;
         case -3:
            if (this.canvas.mainMenuCursor > 0) {
               --this.canvas.mainMenuCursor;
            } else {
               this.canvas.mainMenuCursor = 3;
            }
         }
         break;
      case 6:
         // -7 moves to state 7, where only -7 returns to play, and -6 opens state 11. Down (-2 or
         // 56) does nothing.
         switch(keyCode) {
         case -7:
            state = 7;
            break;
         case -6:
            state = 11;
            break;
         // Right (-4 or 54) and left (-3 or 52) are ignored while the body is in state 6 or 7. In
         // states 3 and 4 only setMovingInAir(true) is called, instead of restarting the walk.
         case -4:
         case 54:
            if (this.canvas.player.body.state != 7 && this.canvas.player.body.state != 6) {
               this.canvas.player.setMoving(true);
               this.canvas.player.turn(1);
               if (this.canvas.player.body.state != 3 && this.canvas.player.body.state != 4) {
                  this.canvas.player.setState(2);
               } else {
                  this.canvas.player.setMovingInAir(true);
               }
            }
            break;
         default:
            break;
         case -3:
         case 52:
            if (this.canvas.player.body.state != 7 && this.canvas.player.body.state != 6) {
               this.canvas.player.setMoving(true);
               this.canvas.player.turn(-1);
               if (this.canvas.player.body.state != 3 && this.canvas.player.body.state != 4) {
                  this.canvas.player.setState(2);
               } else {
                  this.canvas.player.setMovingInAir(true);
               }
            }
            break;
         case -2:
         case 56:
            break;
         // Up (-1 or 50) starts state 3 unless the body is in state 4 or 6, and setMovingInAir is
         // passed whether the body was walking. In state 7 it plays action 8 only when canVault.
         case -1:
         case 50:
            if (this.canvas.player.body.state != 6) {
               if (this.canvas.player.body.state != 4) {
                  if (this.canvas.player.body.state != 7) {
                     if (this.canvas.player.body.state == 2) {
                        this.canvas.player.setMovingInAir(true);
                     } else {
                        this.canvas.player.setMovingInAir(false);
                     }

                     this.canvas.player.setState(3);
                  } else if (this.canvas.player.body.canVault) {
                     this.canvas.player.playAction(8);
                  }
               }

            }
         }
         break;
      case 7:
         if (keyCode == -7) {
            state = 6;
         }
         break;
      case 8:
         if (keyCode == -6 || keyCode == -5) {
            state = 4;
         }
         break;
      case 11:
         // menuCursor wraps over 0 to 2 with -4 and -3. Selecting 0 resumes play in state 6, 1
         // goes to 38 and 2 to 20, and -7 also resumes.
         switch(keyCode) {
         case -7:
            state = 6;
            break;
         case -6:
         case -5:
            switch(this.canvas.menuCursor) {
            case 0:
               state = 6;
               break;
            case 1:
               state = 38;
               break;
            case 2:
               state = 20;
               break;
            case 3:
               state = 27;
            }
            break;
         case -4:
            if (this.canvas.menuCursor < 2) {
               ++this.canvas.menuCursor;
            } else {
               this.canvas.menuCursor = 0;
            }
            break;
         case -3:
            if (this.canvas.menuCursor > 0) {
               --this.canvas.menuCursor;
            } else {
               this.canvas.menuCursor = 2;
            }
         }
         break;
      case 20:
         // -7 returns to 11 when GameCanvas2.levelReady is set, otherwise to 4, and resets
         // textScroll. -1 and -2 scroll the text, with 0 as the only bound applied here.
         if (keyCode == -7) {
            if (GameCanvas2.levelReady) {
               state = 11;
               this.canvas.textScroll = 0;
            } else {
               state = 4;
               this.canvas.textScroll = 0;
            }
         }

         if (keyCode == -1) {
            --this.canvas.textScroll;
            if (this.canvas.textScroll < 0) {
               this.canvas.textScroll = 0;
            }
         }

         if (keyCode == -2) {
            ++this.canvas.textScroll;
         }
         break;
      case 25:
         break;
      case 27:
         // Same back rule as state 20, without touching textScroll.
         if (keyCode == -7) {
            if (GameCanvas2.levelReady) {
               state = 11;
            } else {
               state = 4;
            }
         }
         break;
      case 32:
         // -6 makes the same request and exit as main-menu cursor 2, and -7 goes back.
         if (keyCode == -6) {
            String url = "http://portal.example/gamecms/go/jpgd";

            try {
               GameMID.midlet.platformRequest(url);
            } catch (Exception e) {
            }

            GameMID.midlet.notifyDestroyed();
         } else if (keyCode == -7) {
            if (GameCanvas2.levelReady) {
               state = 11;
            } else {
               state = 4;
            }
         }
         break;
      case 33:
         // -6 moves on to 34, where -6 makes the request before exiting and -7 exits directly.
         if (keyCode == -6) {
            state = 34;
         } else if (keyCode == -7) {
            if (GameCanvas2.levelReady) {
               state = 11;
            } else {
               state = 4;
            }
         }
         break;
      case 34:
         if (keyCode == -6) {
            String url = "http://portal.example/gamecms/go/jpgd";

            try {
               GameMID.midlet.platformRequest(url);
            } catch (Exception e) {
            }

            GameMID.midlet.notifyDestroyed();
         } else if (keyCode == -7) {
            GameMID.midlet.notifyDestroyed();
         }
         break;
      case 38:
         // -6 leaves the level: currentLevel goes back to 0 and releaseImages runs before the move
         // to state 4.
         if (keyCode == -6) {
            state = 4;
            GameCanvas2.currentLevel = 0;
            this.canvas.releaseImages();
         } else if (keyCode == -7) {
            if (GameCanvas2.levelReady) {
               state = 11;
            } else {
               state = 4;
            }
         }
      }

   }
}
