/*
 * Runs a brick-throwing game on a Nokia full-screen canvas. A lower walker throws a brick upward
 * and the upper walker must be under it to catch it; each catch adds a floor and scrolls the
 * scene. All state lives in fields of the MIDlet, which three canvases (menu, game, game over) and
 * a timer task share. Every 90 ms the task either repaints the game canvas (screen 10) or runs the
 * menu's input step, so key handlers only set flags and the timer thread acts on them. The screen
 * field picks the page: 0 loading bar, 1 press-fire prompt, 2 menu, 3 and 4 help, 5 best score, 6
 * exit, 10 play.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Bricket extends MIDlet implements SoundListener {
	Display display;
	Intro intro;
	GameCanvas gameCanvas;
	Gameover gameover;
	/**
	 * Replaced with a fresh task in startApp before scheduling, since a TimerTask can be scheduled
	 * only once.
	 */
	FieldMover mover = new FieldMover(this);

	/**
	 * Cancelled and recreated in startApp; cancelled in destroyApp.
	 */
	Timer timer = new Timer();   
	
	
	
	public Image imgjoy;
	public Image imggameover;
	public Image imgintro;
	public Image imgbg;
	public Image mfr1;
	public Image mfr2;
	public Image mfl1;
	public Image mfl2;
	public Image brick;

	/**
	 * gameend is 1 after a game over until the next game is reset. game is 1 once the game canvas
	 * has painted and 0 after a game over, which picks the menu's first label. score is copied
	 * from collected only when the game ends.
	 */
	int gameend,game,score;
	int screenW,screenH;

	/**
	 * bgy is the background offset, which moves down by 5 per caught frame from 20. mux/muy and
	 * mlx/mly place the upper and lower walker, and mrx the waiting walker at the top. ux and lx
	 * are per-frame horizontal speeds. uwalk and lwalk pick the walk frame: 0 and 1 toggle, and 5
	 * holds still during a catch.
	 */
	int bgy,done,mux,muy,mlx,mly,mrx,mry,ux,lx,rx,uwalk,lwalk;
	/**
	 * bx/by place the brick. done is 0 held, 1 in flight, 2 caught; dw is 0 rising, 1 falling.
	 * missed counts remaining chances down from 5. sndcnt counts frames so a jingle starts only on
	 * the first frame of an event.
	 */
	int bx,by,dw,collected,missed,fallSpeed,sndcnt=0;
	private Random mRandom;









	public Image imgmenu;
	/**
	 * Menu state: screen selects the page, selectno is the highlighted item 1 to 6 and selecty its
	 * bar position. up, down and fire are key flags set by keyPressed and cleared by scroll1.
	 * delay equals 5 only on the press-fire prompt page.
	 */
	int count,screen,delay,selectx,selecty,selectno,up,down,fire,introcnt;


	/**
	 * 0 means sound on: jingles play only while it is 0, and the menu then shows "Sound(on)".
	 */
	int sound=0;
	/**
	 * highscorecheck lets the game-over screen save the score only once; highscoretext receives
	 * whether that save set a new best.
	 */
	public boolean highscorecheck  = true;
	public boolean highscoretext =  false;
	// HighScore Database	
	static final String DBNAME = "Bricket";



	byte[] jcg0={(byte)0x02,(byte)0x4A,(byte)0x3A,(byte)0x48,(byte)0xC4,(byte)0xC8,(byte)0x04,(byte)0x00,(byte)0x23,
			(byte)0x2A,(byte)0x93,(byte)0x10,(byte)0x49,(byte)0xC8,(byte)0x24,(byte)0xE4,(byte)0x12,(byte)0x62,(byte)0x09,
			(byte)0x29,(byte)0x04,(byte)0x1B,(byte)0x82,(byte)0x0D,(byte)0xC1,(byte)0x25,(byte)0x20,(byte)0x00};

	/**
	 * Tone-format sound played when a brick is thrown.
	 */
	Sound jingle0 = new Sound( jcg0, Sound.FORMAT_TONE );

	byte[] jcg3={(byte)0x02,(byte)0x4A,(byte)0x3A,(byte)0x65,(byte)0x89,(byte)0xC9,
			(byte)0xA5,(byte)0x8D,(byte)0xAD,(byte)0xB1,(byte)0x85,
			(byte)0xB9,(byte)0x90,(byte)0x04,(byte)0x00,(byte)0x0B,
			(byte)0x1C,(byte)0xA2,(byte)0x94,(byte)0x51,(byte)0x3A,
			(byte)0x80,(byte)0x00};



	/**
	 * Played when the brick is caught.
	 */
	Sound jingle3 = new  Sound( jcg3, Sound.FORMAT_TONE );




	byte[] jcg1={(byte)0x02,(byte)0x4A,(byte)0x3A,(byte)0x48,(byte)0xC4,(byte)0xDC,(byte)0x04,
			(byte)0x00,(byte)0x07,(byte)0x1C,(byte)0xB2,(byte)0xF0,(byte)0x00};
	/**
	 * Played when the brick falls off the bottom.
	 */
	Sound jingle1 = new  Sound( jcg1, Sound.FORMAT_TONE );




	/**
	 * Both canvases are built here, so GameCanvas reads the screen size once, before startApp
	 * runs.
	 */
	public Bricket ()
	{
		intro = new Intro(this);
		gameCanvas = new GameCanvas (this);
		display = Display.getDisplay(this);
	}


	/**
	 * Each call builds a new game-over canvas, whose constructor marks the game ended, then shows
	 * it.
	 */
	public void End()
	{
		gameover =new Gameover(this);
		display.setCurrent(gameover);
	}







	/**
	 * Saves s as the best score if it beats the stored one, and returns whether it did. The store
	 * holds one record of one byte, and a missing record counts as 0. To replace it, the whole
	 * store is deleted and recreated so the new record is again the first, with ID 1, which is
	 * what both readers fetch. Values are compared and stored as signed bytes. Any
	 * RecordStoreException is swallowed and false is returned.
	 */
	public boolean HighScore(int s)
	{
		boolean check=false;
		byte[] record=new byte[1] ;

		//Open the database if it exists, or create it if not
		try {
			RecordStore rs = RecordStore.openRecordStore(DBNAME,true);

			try {
				// Record 1 is the only record this code ever writes.
				record = rs.getRecord(1); // get the first
			} catch (InvalidRecordIDException ex) {
			// record is still the fresh one-byte array here, so 0 stands for an empty store.
			record[0]=0;
			}

			//Check if the new score is > current one
			if( record[0] < (byte)s  )
			{


				//Close the databse
				rs.closeRecordStore();
				rs =null;

				//Delete it
				RecordStore.deleteRecordStore(DBNAME);

				//Recreate it
				rs = RecordStore.openRecordStore(DBNAME,true);

				//Set the new record
				record[0] = (byte) s;

				//Write the db
				rs.addRecord( record, 0 , record.length );

				//Close the database
				rs.closeRecordStore();
				rs = null;

				//The new score is a new high score
				check =  true;

			}
			else
			{
				rs.closeRecordStore();
			}

		} catch (RecordStoreException ex) {}		
		return check;
	}


	/**
	 * Returns the stored best-score byte, or 0 when the store has no record yet or cannot be
	 * opened. Opening with create set to true makes an empty store on first use. It is called from
	 * the top-score page's paint, so it runs on every repaint of that page.
	 */
	public byte HighScoreDisplayDB()
	{


		byte th = 0;
		//Open database
		try {
			RecordStore rs = RecordStore.openRecordStore(DBNAME,true);

			//Get the first record
			byte[] record = new byte[1];

			try {
				record = rs.getRecord(1);

				rs.closeRecordStore();

				rs =null;

				return record[0];

			} catch (InvalidRecordIDException ex) {
			record[0] = 0;
			th = record[0];
			rs.closeRecordStore();
			rs =null;
			return  th;
			}

		} catch (RecordStoreException ex) {}

		return th;
	}

	

	/**
	 * Resets everything for a new game; the menu's paint calls it when play starts after a game
	 * over. Walker positions come from nextInt()%110, made non-negative and shifted by 10, giving
	 * 10 to 119. Speeds come from nextInt()%6, giving -5 to 5.
	 */
	public void PlayAgain(){		
		highscorecheck  = true;
		highscoretext =  false;


		gameend = 0;
		done=0;
		uwalk = 0;
		lwalk = 0;
		dw=0;
		fallSpeed =0;
		bgy=20;                           //level shifting
		missed=5;                         //5 misses
		collected=0;                        //how much collected
		muy = bgy+23;                           //control y of upper bricketman
		mly = bgy+140;                          //control y of lower bricketman
		mRandom = new Random();                 //randomness
		mrx= mRandom.nextInt()%110;                 //random next position of right bricketman
		if(mrx<0) mrx=-mrx; mrx=mrx+10;

		//make position
		mRandom = new Random(); mux= mRandom.nextInt()%110;if(mux<0) mux=-mux; mux=mux+10;
		mRandom = new Random(); mlx= mRandom.nextInt()%110;if(mlx<0) mlx=-mlx; mlx=mlx+10;

		//make speed of bricketman
		mRandom = new Random(); ux= mRandom.nextInt()%6;
		mRandom = new Random(); lx = mRandom.nextInt()%6;

		// If both walkers got the same speed, ux is moved by 3 so the two differ: equal 2s give ux
		// -1, and equal -4s also give ux -1.
		if(ux==lx && ux>=0)   ux=ux-3;
		else if(ux==lx && ux<0)  ux=ux+3;

	}
	public static byte[] hexToBytes(String h) {
		h = h.toUpperCase(); // make shure that all letters are upper case
		byte[] b = new byte[(h.length() / 2)]; // look out: length()/2 of 1
		                                       // is 0 (for constructor of byte-array) :-(
		int i = 0, j = 0;
		int x = (h.length() / 2);
		while (x > 0) {
		    if (h.charAt(i) >= '0' && h.charAt(i) <= '9') {
		        b[j] = (byte) ((h.charAt(i) - '0') * 16);
		    } else {
		        b[j] = (byte) ((h.charAt(i) - 'A' + 10) * 16);
		    }
		    if (h.charAt(i + 1) >= '0' && h.charAt(i + 1) <= '9') {
		        b[j] += (byte) (h.charAt(i + 1) - '0');
		    } else {
		        b[j] += (byte) (h.charAt(i + 1) - 'A' + 10);
		    }
		    i=i+2;
		    j++; x--;
		}
		return b;
	}
	/**
	 * Sound events are ignored.
	 */
	public void soundStateChanged(Sound sound, int event) {}

	/**
	 * Loads the images; a failed load is ignored and leaves the image null. It then puts the menu
	 * cursor on item 1 at y 83 and deals the first walker positions and speeds the same way as
	 * PlayAgain. Last, it starts the 90 ms tick and shows the intro canvas at screen 0.
	 */
	public void startApp() {

		//Load Image
		try {imgintro =Image.createImage("/intro.gif");
		imgbg=Image.createImage("/gamebg.gif");
		imggameover=Image.createImage("/gameover.gif");
		imgjoy=Image.createImage("/joystick.png");
		imgmenu=Image.createImage("/bgmenu.gif");
		mfr1=Image.createImage("/mr2.gif");
		mfr2=Image.createImage("/mr1.gif");
		mfl1=Image.createImage("/ml1.gif");
		mfl2=Image.createImage("/ml2.gif");
		brick=Image.createImage("/brick.gif");}
		catch (Exception ex) { }		

		screen=0;count=0;up=0;down=0;fire=0;sound=0;
		selectx=15;selecty=83;selectno=1;
		bgy=20;                           //level shifting
		missed=5;                         //5 misses
		collected=0;                        //how much collected
		muy = bgy+23;                           //control y of upper bricketman
		mly = bgy+140;                          //control y of lower bricketman
		mRandom = new Random();                 //randomness
		mrx= mRandom.nextInt()%110;                 //random next position of right bricketman
		if(mrx<0) mrx=-mrx; mrx=mrx+10;

		//make position
		mRandom = new Random(); mux= mRandom.nextInt()%110;if(mux<0) mux=-mux; mux=mux+10;
		mRandom = new Random(); mlx= mRandom.nextInt()%110;if(mlx<0) mlx=-mlx; mlx=mlx+10;

		//make speed of bricketman
		mRandom = new Random(); ux= mRandom.nextInt()%6;
		mRandom = new Random(); lx = mRandom.nextInt()%6;

		if(ux==lx && ux>=0)   ux=ux-3;
		else if(ux==lx && ux<0)  ux=ux+3;




		jingle0.setGain(255);
		jingle1.setGain(255);
		jingle3.setGain(255);
		mover = new FieldMover(this);
		// The old timer is cancelled and replaced, and a new task is built, because a cancelled
		// Timer cannot take new tasks and a task cannot be scheduled twice.
		timer.cancel(); timer = new Timer();   //speed
		timer.schedule(mover,0,90);


		display.setCurrent(intro);

	}



	public void pauseApp() {


	}

	public void destroyApp(boolean unconditional) {
		timer.cancel();
	}

	/**
	 * Timer task that drives both canvases from the timer thread.
	 */
	static class FieldMover extends TimerTask 
	{
		private final Bricket bricket;

		FieldMover(Bricket bricket)
		{
			this.bricket = bricket;
		}

		public void run() 
		{
			// During play the tick only repaints; on other pages scroll1 first applies pending
			// menu keys.
			if (bricket.screen == 10) 
			{
				bricket.gameCanvas.scroll();
			}
			else 
			{
				bricket.intro.scroll1();
			}

		}
	}

	public static class Intro extends FullCanvas
	{
		private final Bricket bricket;

		
		public Intro(Bricket bricket) 
		{
			this.bricket = bricket;
		}

		/**
		 * Draws the page chosen by screen; some pages also advance state here.
		 */
		public void paint (Graphics g) 
		{
			
			DirectUtils.getDirectGraphics(g);

			// count is the number of paints since the last page change.
			bricket.count++;
			if(bricket.screen==0)
			{

				g.drawImage(bricket.imgintro,0,0,Graphics.TOP|Graphics.LEFT);

				bricket.delay++;
				g.setColor(255,0,0);g.fillRect(39,162,105,8);
				// The black bar grows 5 pixels per paint over the 105-pixel red one. At count 21
				// it is full (21*5 = 105), and the check below moves to the prompt page.
				g.setColor(0,0,0);g.fillRect(39,162,bricket.count*5,8);
				// Keeps delay off 5 while loading, so fire cannot skip ahead.
				bricket.delay=0;
				if(bricket.count>20){bricket.screen=1;bricket.count=0;bricket.delay=0;}
			}

			else if(bricket.screen==1)
			{
				g.drawImage(bricket.imgintro,0,0,Graphics.TOP|Graphics.LEFT);

				g.setColor(0,0,0);g.fillRect(39,162,105,8);

				g.setColor(255,255,255);
				//blink the joystick image
				bricket.introcnt=bricket.introcnt+1;
				// The joystick image is hidden on every fifth count, which makes it blink; the
				// counter wraps after 10.
				if((bricket.introcnt%5)!=0)
					g.drawImage(bricket.imgjoy,42,162,Graphics.TOP|Graphics.LEFT);

				if(bricket.introcnt>10)bricket.introcnt=0;

				// Marks the prompt page for scroll1, which goes to the menu on fire when delay is
				// 5.
				bricket.delay=5;

			}

			else if (bricket.screen==2)
			{
				g.drawImage(bricket.imgmenu,0,0,Graphics.LEFT|Graphics.TOP);
				g.setColor(16763904);
				// The highlight bar sits at selecty. It starts at 83 and moves 15 per item, so it
				// lies at 83, 98, 113, 128, 143 and 158, just above each label at 85 to 160.
				g.fillRect(bricket.selectx,bricket.selecty,145,14);
				g.setColor(0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

				// The first item reads "Continue2play" while a game is in progress (game 1).
				// Otherwise it reads "Play Again" after a game over, or "Start2Play" before any
				// game.
				if(bricket.gameend==1)
				{
					if (bricket.game==1)g.drawString("Continue2play",40,85,Graphics.TOP|Graphics.LEFT);
					else g.drawString("Play Again",40,85,Graphics.TOP|Graphics.LEFT);
				}

				if (bricket.gameend!=1)
				{
					if (bricket.game==1)g.drawString("Continue2play",40,85,Graphics.TOP|Graphics.LEFT);
					else g.drawString("Start2Play",40,85,Graphics.TOP|Graphics.LEFT);
				}
				g.drawString("Game2play",40,100,Graphics.TOP|Graphics.LEFT);
				g.drawString("How2play",40,115,Graphics.TOP|Graphics.LEFT);
				if (bricket.sound==0)
					g.drawString("Sound(on)",40,130,Graphics.TOP|Graphics.LEFT);
				else
					g.drawString("Sound(off)",40,130,Graphics.TOP|Graphics.LEFT);
				g.drawString("Top Score",40,145,Graphics.TOP|Graphics.LEFT);
				g.drawString("Exit",40,160,Graphics.TOP|Graphics.LEFT);

			}

			else if (bricket.screen==3)
			{

				g.drawImage(bricket.imgmenu,0,0,Graphics.LEFT|Graphics .TOP);
				g.setColor(0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString("Game2play ",getWidth()/2,40,Graphics.TOP|Graphics.HCENTER);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.drawString("Go tall with Brickets! You are",5,60,Graphics.TOP|Graphics.LEFT);
				g.drawString("in charge of transporting up",5,72,Graphics.TOP|Graphics.LEFT);
				g.drawString("to the highest level possible. Its",5,84,Graphics.TOP|Graphics.LEFT);
				g.drawString("not easy with the wheel barrows",5,96,Graphics.TOP|Graphics.LEFT);
				g.drawString("moving constantly. Think you can",5,108,Graphics.TOP|Graphics.LEFT);
				g.drawString("manage? ",5,120,Graphics.TOP|Graphics.LEFT);


			}
			else if (bricket.screen==4)
			{
				g.drawImage(bricket.imgmenu,0,0,Graphics.LEFT|Graphics .TOP);
				g.setColor(0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString("How2play ",getWidth()/2,40,Graphics.TOP|Graphics.HCENTER);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.drawString("To Throw: FIRE or Key 5",5,72,Graphics.TOP|Graphics.LEFT);
			}

			else if (bricket.screen==5)
			{
				g.drawImage(bricket.imgmenu,0,0,Graphics.LEFT|Graphics .TOP);
				g.setColor(0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				g.drawString("The highest skyscraper built",getWidth()/2,75,Graphics.TOP|Graphics.HCENTER);
				g.drawString("was "+bricket.HighScoreDisplayDB()+" floors.",getWidth()/2,90,Graphics.TOP|Graphics.HCENTER);
			}

			else if (bricket.screen==6)
			{
				// Exit item: stops the timer and ends the MIDlet.
				bricket.destroyApp(false);
				bricket.notifyDestroyed();
			}

			else if(bricket.screen==10)
			{
				// Reached after scroll1 picks item 1. A finished game is reset first, a paused one
				// resumes as it was, and the display moves to the game canvas.
				if(bricket.gameend==1){bricket.PlayAgain(); bricket.gameend=0;}
				bricket.display.setCurrent(bricket.gameCanvas);
			}
		}

		
		/**
		 * Applies flagged keys once per tick, then repaints. Up and down move the highlight by one
		 * item within 1 to 6. Fire opens the chosen item. On a subpage, selectno still names the
		 * item that opened it, so fire there returns to the menu. Item 4 flips sound without
		 * leaving the menu.
		 */
		public void scroll1() 
		{
			if(bricket.up==1 && bricket.screen==2 && bricket.selectno>1)   {bricket.selectno--; bricket.up=0; bricket.selecty=bricket.selecty-15;}
			if(bricket.down==1 && bricket.screen==2 && bricket.selectno<6)  {bricket.selectno++; bricket.down=0; bricket.selecty=bricket.selecty+15;}

			// This branch comes first so that fire on the prompt page (delay 5) always leads to
			// the menu.
			if(bricket.fire==1 && bricket.delay==5){bricket.screen=2;bricket.delay=0;bricket.fire=0;}
			else if(bricket.fire==1 && bricket.screen==2 && bricket.selectno==1){bricket.screen=10;bricket.fire=0;}
			else if(bricket.fire==1 && bricket.screen==2 && bricket.selectno==2){bricket.screen=3;bricket.fire=0;}
			else if(bricket.fire==1 && bricket.screen==3 && bricket.selectno==2){bricket.screen=2;bricket.fire=0;}
			else if(bricket.fire==1 && bricket.screen==2 && bricket.selectno==3){bricket.screen=4;bricket.fire=0;}
			else if(bricket.fire==1 && bricket.screen==4 && bricket.selectno==3){bricket.screen=2;bricket.fire=0;}
			else if(bricket.fire==1 && bricket.screen==2 && bricket.selectno==4 && bricket.sound==0){bricket.sound=1; bricket.fire=0;}
			else if(bricket.fire==1 && bricket.screen==2 && bricket.selectno==4 && bricket.sound==1){bricket.sound=0; bricket.fire=0;}
			else if(bricket.fire==1 && bricket.screen==2 && bricket.selectno==5){bricket.screen=5; bricket.fire=0;}
			else if(bricket.fire==1 && bricket.screen==5 && bricket.selectno==5){bricket.screen=2; bricket.fire=0;}
			else if(bricket.fire==1 && bricket.screen==2 && bricket.selectno==6){bricket.screen=6;}

			repaint();
		}

		/**
		 * Only sets flags, each one just when it is clear; scroll1 acts on them on the timer
		 * thread. The left soft key works as fire.
		 */
		public void keyPressed(int key)
		{

			switch ( getGameAction( key ) )
			{
			case Canvas.UP: if(bricket.up==0)bricket.up=1;
			break;
			case Canvas.DOWN: if(bricket.down==0)bricket.down=1;
			break;
			case Canvas.FIRE: if(bricket.fire==0)bricket.fire=1;
			break;
			default: if(key==FullCanvas.KEY_SOFTKEY1 && bricket.fire==0) bricket.fire=1;
			break;
			}
		}

	}

	public static class Gameover extends FullCanvas
	{
		private final Bricket bricket;

		
		/**
		 * Marks the game as ended and not in progress. This makes the menu offer "Play Again" and
		 * sends the next start through PlayAgain.
		 */
		public Gameover(Bricket bricket){
			this.bricket = bricket;
			bricket.gameend=1;
			bricket.game=0;
		}

		public void paint (Graphics g){
			// The save runs on the first paint only; PlayAgain sets the flag back.
			if (bricket.highscorecheck)
			{
				bricket.highscoretext = bricket.HighScore(bricket.score);
				bricket.highscorecheck = false;
			}
			
			g.drawImage(bricket.imggameover,0,0,Graphics.TOP|Graphics.LEFT);
			g.setColor(255,255,255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// The message depends on floors: 6 or fewer, 7 to 20, or more than 20.
			if (bricket.score <= 6)    {g.drawString("You have made "+(bricket.score)+" floors.", 2, 174,Graphics.TOP|Graphics.LEFT);
			g.drawString("NOT MUCH OF A SKYSCRAPER", 2, 190, Graphics.TOP|Graphics.LEFT);}
			else if (bricket.score > 6 && bricket.score <= 20){g.drawString("You have made "+(bricket.score)+" floors.", 2, 174, Graphics.TOP|Graphics.LEFT);
			g.drawString("YOU ARE GETTING SOMEWHERE WITH", 2, 186, Graphics.TOP|Graphics.LEFT);
			g.drawString("THE SKYSCRAPER", 2, 198, Graphics.TOP|Graphics.LEFT);}
			else if (bricket.score > 20)    {g.drawString("You have made "+(bricket.score)+" floors.", 2, 174, Graphics.TOP|Graphics.LEFT);
			g.drawString("YOU CAN BUILD SKYSCRAPER.", 2, 186, Graphics.TOP|Graphics.LEFT);
			g.drawString("MOVE UP IN LIFE.", 2, 198, Graphics.TOP|Graphics.LEFT);}

		}
		/**
		 * Fire or the left soft key returns to the menu page.
		 */
		public void keyPressed(int key)
		{

			switch ( getGameAction( key ) )
			{
			case Canvas.FIRE: bricket.screen=2; bricket.display.setCurrent(bricket.intro);
			break;
			default: if(key==FullCanvas.KEY_SOFTKEY1) {bricket.screen=2;bricket.display.setCurrent(bricket.intro);}
			break;
			}
		}
	}

	public static class GameCanvas extends FullCanvas {
		private final Bricket bricket;

		

		/**
		 * The screen size is read once here. screenH is the bottom edge a falling brick must pass
		 * to count as missed.
		 */
		public GameCanvas(Bricket bricket)
		{
			this.bricket = bricket;
			bricket.highscorecheck = true;
			bricket.highscoretext = false;
			bricket.screenW=getWidth();bricket.screenH=getHeight();		    	// Get width & Height of the MobilePhone.
		}

		/**
		 * Draws one game frame per timer tick: it moves or scrolls the walkers, draws the scene,
		 * advances the brick and checks for the end of the game. done selects the brick phase: 0
		 * held by the lower walker, 1 in flight, 2 caught while the scene scrolls.
		 */
		public void paint (Graphics g)
		{          
			bricket.game=1;
			if(bricket.done==2) //catch
			{
				// sndcnt is 1 only on the first caught frame, so the jingle starts once.
				bricket.sndcnt++;
				if(bricket.sound==0 && bricket.sndcnt==1)
				{
					bricket.jingle0.stop();bricket.jingle3.stop();bricket.jingle1.stop();
					bricket.jingle3.play(1);
				}

				// Freezes the walk frame and moves the scene down 5 pixels per frame; the walkers
				// keep their offsets of 23 and 140 from bgy.
				bricket.uwalk=5; bricket.lwalk=5;bricket.bgy=bricket.bgy+5; //while catching level goes up
				bricket.muy = bricket.bgy+23;               //unchange bricketman position
				bricket.mly = bricket.bgy+140;

				//catching effect
				if(bricket.ux>=0)  {bricket.bx = (bricket.mux+25);bricket.by = (bricket.muy+12);}    //makes them catch through the center
				else       {bricket.bx = (bricket.mux+8);bricket.by=(bricket.muy+12);}    //facing left

				// Starting at 20 in steps of 5, bgy passes 136 after 24 frames, at 140; the scene
				// then snaps back to 20.
				if(bricket.bgy>=136)                                 //stop shiftting level
				{
					bricket.bgy=20;                                  //start new level
					bricket.muy = bricket.bgy+23;
					bricket.mly = bricket.bgy+140;

					// The upper walker becomes the lower one and the waiting top walker becomes
					// the upper one, each keeping its x. lx takes the old upper speed below.
					bricket.mlx=bricket.mux;;                         //upper bricketman becomes the lower one
					bricket.mux=bricket.mrx;

					bricket.uwalk=0;
					bricket.lwalk=0;

					bricket.mRandom = new Random();                        //make next bricketman on top
					bricket.mrx= bricket.mRandom.nextInt()%110;
					if(bricket.mrx<0) bricket.mrx=-bricket.mrx;
					bricket.mrx=bricket.mrx+10;

					bricket.lx = bricket.ux;                          //for changing ul and ll
					//make new speed for upper
					bricket.mRandom = new Random(); bricket.ux= bricket.mRandom.nextInt()%6;
					if(bricket.ux==bricket.lx && bricket.ux>=0)   bricket.ux=bricket.ux-3;
					else if(bricket.ux==bricket.lx && bricket.ux<0)  bricket.ux=bricket.ux+4;
					// Ends the catch; the next frame puts the brick in the new lower walker's
					// hands.
					bricket.done=0;bricket.sndcnt=0;
				}

			}
			else
			{
				// Walkers move by their speed. At 0 or 125 the direction flips and the walker is
				// pushed 10 pixels back inside.
				bricket.mux+=bricket.ux;                                 // update
				bricket.mlx+=bricket.lx;
				if(bricket.mux<=0)   {bricket.ux=-bricket.ux;bricket.mux=bricket.mux+10;}          // bouncing
				else if(bricket.mux>=125) {bricket.ux=-bricket.ux;bricket.mux=bricket.mux-10;}
				if(bricket.mlx<=0)   {bricket.lx=-bricket.lx;bricket.mlx=bricket.mlx+10;}          // bouncing
				else if(bricket.mlx>=125) {bricket.lx=-bricket.lx;bricket.mlx=bricket.mlx-10;}
			}

			//background
			g.drawImage(bricket.imgbg,0,bricket.bgy,Graphics.TOP|Graphics.LEFT);
			// Two copies of the background, 116 pixels apart, fill the area the scroll uncovers.
			g.drawImage(bricket.imgbg,0,bricket.bgy-116,Graphics.TOP|Graphics.LEFT);


			//bricketman

			if (bricket.ux>0)  //upper bricketman is moving right
			{
				// uwalk alternates between 0 and 1 each frame to switch images; during a catch, 5
				// holds one image.
				if(bricket.uwalk==0) {bricket.uwalk=1;g.drawImage(bricket.mfr2,bricket.mux,bricket.muy,Graphics.TOP|Graphics.LEFT);}
				else if(bricket.uwalk==1) {bricket.uwalk=0;g.drawImage(bricket.mfr1,bricket.mux,bricket.muy,Graphics.TOP|Graphics.LEFT);}
				else if(bricket.uwalk==5) g.drawImage(bricket.mfr2,bricket.mux,bricket.muy,Graphics.TOP|Graphics.LEFT);
			}
			else if(bricket.ux<0)      //moving left
			{
				if(bricket.uwalk==0){bricket.uwalk=1;g.drawImage(bricket.mfl1,bricket.mux,bricket.muy,Graphics.TOP|Graphics.LEFT);}
				else if(bricket.uwalk==1) {bricket.uwalk=0;g.drawImage(bricket.mfl2,bricket.mux,bricket.muy,Graphics.TOP|Graphics.LEFT);}
				if(bricket.uwalk==5)  g.drawImage(bricket.mfl1,bricket.mux,bricket.muy,Graphics.TOP|Graphics.LEFT);
			}
			else if(bricket.ux==0)   //standing still
			{
				g.drawImage(bricket.mfr1,bricket.mux,bricket.muy,Graphics.TOP|Graphics.LEFT);
			}

			if (bricket.lx>0)
			{
				if(bricket.lwalk==0) {bricket.lwalk=1;g.drawImage(bricket.mfr2,bricket.mlx,bricket.mly,Graphics.TOP|Graphics.LEFT);}
				else if(bricket.lwalk==1) {bricket.lwalk=0;g.drawImage(bricket.mfr1,bricket.mlx,bricket.mly,Graphics.TOP|Graphics.LEFT);}
				else if(bricket.lwalk==5) g.drawImage(bricket.mfr2,bricket.mlx,bricket.mly,Graphics.TOP|Graphics.LEFT);
			}
			else if(bricket.lx<0)
			{
				if(bricket.lwalk==0){bricket.lwalk=1;g.drawImage(bricket.mfl1,bricket.mlx,bricket.mly,Graphics.TOP|Graphics.LEFT);}
				else if(bricket.lwalk==1) {bricket.lwalk=0;g.drawImage(bricket.mfl2,bricket.mlx,bricket.mly,Graphics.TOP|Graphics.LEFT);}
				if(bricket.lwalk==5)  g.drawImage(bricket.mfl1,bricket.mlx,bricket.mly,Graphics.TOP|Graphics.LEFT);
			}
			else if(bricket.lx==0)
			{
				g.drawImage(bricket.mfr1,bricket.mlx,bricket.mly,Graphics.TOP|Graphics.LEFT);
			}
			//bricket
			if(bricket.done==0)                                //bricket is not thrown yet
			{
				// The brick sits at the lower walker's hand: 25 pixels right when facing right, 8
				// when facing left, and 12 down.
				if(bricket.lx>=0){bricket.bx = (bricket.mlx+25);bricket.by = (bricket.mly+12);} //makes them catch through the center
				else       {bricket.bx = (bricket.mlx+8);bricket.by=(bricket.mly+12);}    //facing left
				g.drawImage(bricket.brick,bricket.bx,bricket.by,Graphics.TOP|Graphics.LEFT);         //draw brick
			}
			else if(bricket.done==1)                           //bricket is thrown
			{
				if(bricket.dw==0)          //thowing
				{
					bricket.sndcnt++;
					if(bricket.sound==0 && bricket.sndcnt==1)
					{
						bricket.jingle0.stop();bricket.jingle3.stop();bricket.jingle1.stop();
						bricket.jingle0.play(1);
					}
					// The brick rises by a tenth of its height each frame, slowing near the top.
					// From 142 it goes to 128, 116, 105 and so on, until it reaches 22 or less and
					// starts to fall.
					bricket.by= bricket.by-(bricket.by/10);
					if(bricket.by<=22) {bricket.dw=1;bricket.sndcnt=0;}
				}
				else if(bricket.dw==1)     //falling
				{
					// The fall speeds up each frame: 2, 4, 6 pixels and so on.
					bricket.fallSpeed=bricket.fallSpeed+2;
					bricket.by = bricket.by+ bricket.fallSpeed;

					//collision
					if((bricket.ux>=0)&&(bricket.bx>=(10+bricket.mux)&&(bricket.bx<=(44+bricket.mux))
							&&((bricket.by>=(8+bricket.muy)&&(bricket.by<=(20+bricket.muy)))))) 			//catching
					{
						bricket.dw=0; bricket.collected++;	bricket.done=2;bricket.fallSpeed=0;        	//catch
					}
					else if((bricket.ux<0)&&(bricket.bx>=(-3+bricket.mux)&&(bricket.bx<=(31+bricket.mux))
							&&((bricket.by>=(8+bricket.muy)&&(bricket.by<=(20+bricket.muy))))))
					{
						bricket.dw=0; bricket.collected++;	bricket.done=2;bricket.fallSpeed=0;        	//catch
					}

				}
				g.drawImage(bricket.brick,bricket.bx,bricket.by,Graphics.TOP|Graphics.LEFT);
				// A brick past the bottom costs one chance and goes back to the lower walker.
				if(bricket.by>=bricket.screenH)   //go out of the screenH
				{
					if(bricket.sound==0)
					{
						bricket.jingle0.stop();bricket.jingle3.stop();bricket.jingle1.stop();
						bricket.jingle1.play(1);
					}
					bricket.done=0;bricket.dw=0;bricket.fallSpeed=0;
					bricket.missed--;
				}
			}
			else if(bricket.done==2)                           //catch bricket
			{
				g.drawImage(bricket.brick,bricket.bx,bricket.by,Graphics.TOP|Graphics.LEFT);
			}

			// The waiting walker is drawn 116 pixels above the upper one, where it will appear
			// after the scroll.
			g.drawImage(bricket.mfr1,bricket.mrx,bricket.muy-116,Graphics.TOP|Graphics.LEFT);

		
			g.setColor(0,0,0);
			g.fillRect(0, 0, bricket.screenW, 20);
			g.setColor(255,255,255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString("Current Floor: "+bricket.collected, 5, 5,Graphics.TOP|Graphics.LEFT);
			g.drawString("Chances: "+bricket.missed, (this.getWidth()-65), 5,Graphics.TOP|Graphics.LEFT);



			// When chances run out, the floors collected become the score and the game-over canvas
			// is shown.
			if(bricket.missed==0 || bricket.score>=125) 
				{ 
				bricket.gameend=1; 
				bricket.score=bricket.collected; 
				bricket.End(); 
				}



		}
		public void scroll()
		{
			repaint();
		}

		/**
		 * Fire throws only a held brick, lifting it 30 pixels at once. The left soft key leaves
		 * for the menu with the game still in progress, so the menu offers to continue.
		 */
		public void keyPressed(int key)
		{

			switch ( getGameAction( key ) )
			{
			case Canvas.FIRE: if(bricket.done==0){bricket.done=1;bricket.by=bricket.by-30;}// shot
			break;
			default: if(key==FullCanvas.KEY_SOFTKEY1) {bricket.screen=2;bricket.display.setCurrent(bricket.intro);}
			break;
			}
		}

	}

}
