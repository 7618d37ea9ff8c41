// Stand-in for the Hazari game server: a plain program written from the client's calls alone
// (socketio/MultiplayerClient.java, socketio/auth/AuthClient.java, HomeActivity, OnlineGameActivity).
// socket.io 2.x, namespace /lobby, on the host and port of the app's serverURL setting
// (src/main/res/xml/firebasedata.xml); the PORT environment variable or the first argument overrides the port.
// Users and rooms live in memory only; there is no weekly ranking.
//
// Every request comes as one JSON object with an ack, answered {hasError: false, result} or
// {hasError: true, error: {code, message}}. Pushes: "roomUpdateMessage" {code, message, room, ...}
// and "roomChatMessage" {sender, seat, messageId}.
// Push codes: 1712 joined, 1713 left, 1735 all others left, 1714 not enough chips, 1802 game state changed,
// 1734 cards submitted, 1736 arranging timer, 1726 waiting again.
// Error codes: -10/-11 sign-in, 1701 unknown user, 1703 unknown table, 1704 room not found,
// 1706 table full, 1707 not in the room, 5001 already done.
// gameData.state: 0 waiting, 1 started, 4 bets placed, 8 dealt, 32 some hands arranged, 64 all arranged, 256 over.
// game.state: 1 waiting for players, 2 starting, 4 running, 8 over.
// Seats 0-3: humans from 0; every other seat holds a bot (status "null"), and so does a human who left.
'use strict';
const fs = require('fs');
const http = require('http');
const path = require('path');

const settings = fs.readFileSync(path.join(__dirname, '../../src/main/res/xml/firebasedata.xml'), 'utf8');
const serverURL = new URL(/<key>serverURL<\/key>\s*<value>([^<]*)<\/value>/.exec(settings)[1]);
const port = Number(process.env.PORT || process.argv[2] || serverURL.port);

const config = {
  onlineGameLength: 500, privateTableGameLength: 1000,
  playingTimeDelay: 150, playingWaitingTimeDelay: 180,
  privatePlayingTimeDelay: 300, privatePlayingWaitingTimeDelay: 330,
  tablePrize: 5000, freeVideoCoin: 2000, updatedVersionCode: 26, isForceUpdateOn: false,
  socialSignInBonusCoin: 100000,
  onlineTableConfigs: [5000, 10000, 25000, 50000, 100000].map(betAmount => ({ betAmount })),
};
const START_CHIPS = 100000;
const DAILY_BONUS = 5000;
const WAIT_MS = Number(process.env.WAIT_MS) || 10000; // a public table waits this long for players, twice, before bots fill it
const STEP_MS = 2000;       // pause between game states 1, 4 and 8
const DEAL_MS = 2500;       // the clients' deal animation: state 64 comes no sooner after 8
const TURN_WAIT_MS = 65000; // after state 64: wait for the players' round scores
const NEXT_GAME_MS = 15000; // a private table starts its next game after a game over
const RECONNECT_MS = 10000; // a player who drops while waiting for others keeps the seat this long

const users = new Map();  // userId -> {userId, displayName, country, displayImage, chips, highestChips, bonusDay}
const tables = new Map(); // roomId -> {room (as the client reads it), minParticipants, sockets by seat, timers}
let nextRoomId = 1001;

const ok = (ack, result = {}) => typeof ack === 'function' && ack({ hasError: false, result });
const fail = (ack, code, message) => typeof ack === 'function' && ack({ hasError: true, error: { code, message } });

const bot = seat => ({ participantId: 'bot-' + seat, displayName: 'Bot ' + 'ABCD'[seat], currentChips: 0,
  country: 'bd', displayImage: 0, status: 'null' });
const isHuman = p => p.status !== 'null';
const humanSeats = t => [0, 1, 2, 3].filter(seat => isHuman(t.room.game.participants[seat]));
const seatOf = (t, userId) => humanSeats(t).find(seat => t.room.game.participants[seat].participantId === userId) ?? -1;

function profile(user, hasDailyBonus = false) {
  return { userId: user.userId, displayName: user.displayName, country: user.country, displayImage: user.displayImage,
    chips: user.chips, highestChips: user.highestChips, hasDailyBonus, dailyBonusAmount: hasDailyBonus ? DAILY_BONUS : 0,
    hasWeeklyReward: false, weeklyRewardAmount: 0, weeklyRewardRank: 0 };
}

function addChips(user, amount) {
  user.chips += amount;
  user.highestChips = Math.max(user.highestChips, user.chips);
}

function signIn(userId, name, displayImage, data, ack) {
  let user = users.get(userId);
  if (!user) {
    const chips = START_CHIPS + (displayImage === 101 ? config.socialSignInBonusCoin : 0);
    user = { userId, displayName: name + ' ' + (users.size + 1), displayImage, chips, highestChips: chips };
    users.set(userId, user);
  }
  user.country = data.country || '';
  const today = new Date().toDateString();
  const hasDailyBonus = user.bonusDay !== today;
  if (hasDailyBonus) {
    user.bonusDay = today;
    addChips(user, DAILY_BONUS);
  }
  ok(ack, { userId, profile: profile(user, hasDailyBonus) });
}

function push(t, message) {
  const data = Object.assign({ room: t.room }, message);
  humanSeats(t).forEach(seat => t.sockets[seat] && t.sockets[seat].emit('roomUpdateMessage', data));
}

function setGameState(t, state) {
  t.room.game.gameData.state = state;
  t.room.lastEventTime = Date.now();
  push(t, { code: 1802, message: 'game state ' + state });
}

function createTable(accessType, tableId, bet, minParticipants) {
  const roomId = String(nextRoomId++);
  const room = { roomId, accessType, tableId, bet, lastEventTime: Date.now(), game: {
    gameId: '', roundId: '', state: 1, participantCount: 0, participants: [0, 1, 2, 3].map(bot),
    gameData: { state: 0, roundNumber: 0, firstPlayingParticipant: 1, cards: [], scores: [],
      arrangeComplete: [false, false, false, false] } } };
  const t = { room, minParticipants, sockets: [], waitStart: Date.now() };
  tables.set(roomId, t);
  if (accessType === 'public') waitForPlayers(t);
  return t;
}

function close(t) {
  clearTimeout(t.timer);
  clearInterval(t.ticker);
  tables.delete(t.room.roomId);
}

function join(t, user, socket) {
  const game = t.room.game;
  const seat = game.participants.findIndex(p => !isHuman(p));
  game.participants[seat] = { participantId: user.userId, displayName: user.displayName, currentChips: user.chips,
    country: user.country, displayImage: user.displayImage, status: 'connected' };
  game.participantCount = humanSeats(t).length;
  t.sockets[seat] = socket;
  return seat;
}

function leave(t, seat) {
  const game = t.room.game;
  const participantId = game.participants[seat].participantId;
  if (game.state === 1) {
    game.participants[seat] = bot(seat);
  } else {
    game.participants[seat].status = 'null';
  }
  game.participantCount = humanSeats(t).length; // the clients read 1 as "no opponent left"
  t.sockets[seat] = null;
  const left = humanSeats(t).length;
  if (left === 0) return close(t);
  push(t, { code: 1713, message: 'participant left', participantId, seat });
  if (game.state === 4 && left === 1) push(t, { code: 1735, message: 'all other participants left' });
  advance(t);
}

function waitForPlayers(t) {
  t.waitStart = Date.now();
  t.timer = setTimeout(() => {
    if (humanSeats(t).length > 1 || t.waitedAgain) return start(t);
    t.waitedAgain = true;
    push(t, { code: 1726, message: 'waiting again', waitTimeForPreferredParticipants: WAIT_MS });
    waitForPlayers(t);
  }, WAIT_MS);
}

function start(t) {
  clearTimeout(t.timer);
  const game = t.room.game;
  const seats = humanSeats(t);
  game.participantCount = seats.length > 1 ? seats[seats.length - 1] + 1 : 4;
  t.seats = game.participantCount; // the table's size for the payout, as the clients took it at the start
  game.gameId = t.room.roomId + '-' + Date.now();
  game.state = 2;
  Object.assign(game.gameData, { roundNumber: 0, cards: [], scores: [], arrangeComplete: [false, false, false, false] });
  setGameState(t, 1);
  t.timer = setTimeout(placeBets, STEP_MS, t);
}

function placeBets(t) {
  const game = t.room.game;
  game.state = 4;
  for (const seat of humanSeats(t)) {
    const user = users.get(game.participants[seat].participantId);
    if (user.chips < t.room.bet) {
      if (t.sockets[seat]) t.sockets[seat].emit('roomUpdateMessage', { code: 1714, message: 'not enough chips' });
      leave(t, seat);
    } else {
      addChips(user, -t.room.bet);
      game.participants[seat].currentChips = user.chips;
    }
  }
  if (!tables.has(t.room.roomId)) return;
  t.players = humanSeats(t).length;
  setGameState(t, 4);
  t.timer = setTimeout(deal, STEP_MS, t);
}

function deal(t) {
  const game = t.room.game;
  const data = game.gameData;
  const cards = Array.from({ length: 52 }, (_, i) => i + 1);
  for (let i = 51; i > 0; i--) {
    const j = Math.floor(Math.random() * (i + 1));
    [cards[i], cards[j]] = [cards[j], cards[i]];
  }
  game.roundId = game.gameId + '-r' + data.roundNumber;
  Object.assign(data, { cards, firstPlayingParticipant: (data.roundNumber + 1) % 4,
    arrangeComplete: game.participants.map(p => !isHuman(p)) });
  t.hand = null;
  t.turned = new Set();
  setGameState(t, 8);
  const arrangeSeconds = t.room.accessType === 'private' ? config.privatePlayingTimeDelay : config.playingTimeDelay;
  t.timer = setTimeout(allArranged, (arrangeSeconds + 20) * 1000, t);
  t.ticker = setInterval(() => push(t, { code: 1736, message: 'arranging', currentTime: Date.now(),
    distributeTime: t.room.lastEventTime }), 10000);
}

// A step is due once every human still seated has done it: the arranged cards, then the round's scores.
function advance(t) {
  const data = t.room.game.gameData;
  const seats = humanSeats(t);
  if ((data.state === 8 || data.state === 32) && seats.every(seat => data.arrangeComplete[seat])) allArranged(t);
  else if (data.state === 64 && t.hand && seats.every(seat => t.turned.has(seat))) finishRound(t);
}

function allArranged(t) {
  clearTimeout(t.timer);
  clearInterval(t.ticker);
  const wait = t.room.lastEventTime + DEAL_MS - Date.now();
  if (wait > 0) {
    t.timer = setTimeout(allArranged, wait, t);
    return;
  }
  setGameState(t, 64);
  t.timer = setTimeout(() => t.hand && finishRound(t), TURN_WAIT_MS);
}

function finishRound(t) {
  clearTimeout(t.timer);
  const game = t.room.game;
  const data = game.gameData;
  data.scores.push(...t.hand.slice(0, 4));
  data.roundNumber++;
  const totals = [0, 1, 2, 3].map(seat => data.scores.filter((_, i) => i % 4 === seat).reduce((a, b) => a + b, 0));
  const gameLength = t.room.accessType === 'private' ? config.privateTableGameLength : config.onlineGameLength;
  // As on the clients, the game is over at the game length, or when no other human is left to play.
  if (Math.max(...totals) < gameLength && humanSeats(t).length > 1) {
    t.timer = setTimeout(deal, STEP_MS, t);
    return;
  }
  game.state = 8;
  settle(t, totals);
  setGameState(t, 256);
  if (t.room.accessType === 'private') t.timer = setTimeout(() => humanSeats(t).length > 1 && start(t), NEXT_GAME_MS);
}

// The pot goes as the client pays it: the places count bots' totals as 0 (a human first among equals), and
// with more than one real player a tie of the two places' totals halves the pot; one real player, or two at a
// two-seat table, take it whole; otherwise the winner gets the pot less one bet and the runner-up one bet.
function settle(t, totals) {
  const game = t.room.game;
  const bet = t.room.bet;
  const pot = t.players * bet;
  const counted = seat => (isHuman(game.participants[seat]) ? totals[seat] : 0);
  const [winner, runnerUp] = [0, 1, 2, 3].sort((a, b) => counted(b) - counted(a)
    || isHuman(game.participants[b]) - isHuman(game.participants[a]));
  const pay = (seat, amount) => {
    const p = game.participants[seat];
    if (!isHuman(p)) return;
    const user = users.get(p.participantId);
    addChips(user, amount);
    p.currentChips = user.chips;
  };
  if (t.players > 1 && totals[winner] === totals[runnerUp]) {
    pay(winner, Math.floor(pot / 2));
    pay(runnerUp, Math.floor(pot / 2));
    return;
  }
  const whole = t.players === 1 || (t.players === 2 && t.seats === 2);
  pay(winner, whole ? pot : pot - bet);
  if (t.seats > 2 && t.players > 1) pay(runnerUp, bet);
}

const server = http.createServer();
const io = require('socket.io')(server);

io.of('/lobby').on('connection', socket => {
  const on = (event, handler) => socket.on(event, (data, ack) => handler(data || {}, ack));
  const user = (userId, ack) => users.get(userId) || fail(ack, 1701, 'Unknown user, sign in first');
  // The sender's table and seat; the seat's pushes go to the socket that asked last.
  const seated = (data, ack) => {
    const t = tables.get(String(data.roomId));
    if (!t) return fail(ack, 1704, 'Room not found');
    const seat = seatOf(t, data.sender);
    if (seat < 0) return fail(ack, 1707, 'Not seated in this room');
    t.sockets[seat] = socket;
    return { t, seat, game: t.room.game };
  };

  on('getServerConfig', (data, ack) => ok(ack, { serverConfig: config }));

  on('authWithDeviceId', (data, ack) => (data.deviceId
    ? signIn('guest-' + data.deviceId, 'Guest', 0, data, ack) : fail(ack, -10, 'No device id to sign in with')));

  on('authWithFacebookId', (data, ack) => (data.facebookId && data.accessToken
    ? signIn(data.facebookId, 'Player', 101, data, ack) : fail(ack, -11, 'Facebook sign-in failed')));

  on('getParticipantProfile', (data, ack) => {
    const u = user(data.participantId, ack);
    if (u) ok(ack, { profile: profile(u) });
  });

  on('updateUserChipsData', (data, ack) => {
    const u = user(data.sender, ack);
    if (!u) return;
    addChips(u, Number(data.pendingChips) || 0);
    ok(ack);
  });

  on('searchAndJoinGame', (data, ack) => {
    const u = user(data.sender, ack);
    if (!u) return;
    for (const t of [...tables.values()]) {
      if (seatOf(t, u.userId) >= 0) leave(t, seatOf(t, u.userId));
    }
    let t;
    if (data.accessType === 'private' && data.isCreateNew) {
      t = createTable('private', 0, Number(data.betAmount), data.minParticipants);
    } else if (data.accessType === 'private') {
      t = tables.get(String(data.roomId));
      if (!t || t.room.accessType !== 'private') return fail(ack, 1704, 'Private table not found');
      if (t.room.game.state !== 1 || humanSeats(t).length >= t.minParticipants) return fail(ack, 1706, 'Table full');
    } else {
      const tableConfig = config.onlineTableConfigs[data.tableId];
      if (!tableConfig) return fail(ack, 1703, 'No such table');
      t = [...tables.values()].find(x => x.room.accessType === 'public' && x.room.tableId === data.tableId
        && x.room.game.state === 1 && humanSeats(x).length < 4) || createTable('public', data.tableId, tableConfig.betAmount, 4);
    }
    const seat = join(t, u, socket);
    ok(ack, { seat, room: t.room, waitTimeForPreferredParticipants: WAIT_MS, waitTimeElapsed: Date.now() - t.waitStart });
    push(t, { code: 1712, message: 'participant joined', participantId: u.userId, seat });
    if (humanSeats(t).length >= t.minParticipants) start(t);
  });

  on('leaveGameAndRoom', (data, ack) => {
    const t = tables.get(String(data.roomId));
    if (t && seatOf(t, data.sender) >= 0) leave(t, seatOf(t, data.sender));
    ok(ack);
  });

  for (const event of ['reconnectWithRoom', 'getUpdatedRoomData']) {
    on(event, (data, ack) => {
      const s = seated(data, ack);
      if (s) ok(ack, { room: s.t.room, time: Date.now() });
    });
  }

  on('submitArrangedCard', (data, ack) => {
    const s = seated(data, ack);
    if (!s) return;
    const gameData = s.game.gameData;
    if ((gameData.state !== 8 && gameData.state !== 32) || data.roundId !== s.game.roundId) {
      return fail(ack, 5001, 'Cards already submitted');
    }
    ok(ack);
    if (gameData.arrangeComplete[s.seat]) return;
    gameData.cards.splice(13 * s.seat, 13, ...data.cards);
    gameData.arrangeComplete[s.seat] = true;
    gameData.state = 32;
    push(s.t, { code: 1734, message: 'cards submitted', participantId: data.sender, seat: s.seat, cards: data.cards });
    advance(s.t);
  });

  on('takeTurn', (data, ack) => {
    const s = seated(data, ack);
    if (!s) return;
    if (s.game.gameData.state !== 64 || data.roundId !== s.game.roundId) return fail(ack, 5001, 'Turn already completed');
    ok(ack);
    s.t.hand = s.t.hand || data.hand;
    s.t.turned.add(s.seat);
    advance(s.t);
  });

  on('sendRoomMessage', (data, ack) => {
    const s = seated(data, ack);
    if (!s) return;
    ok(ack);
    const message = { sender: data.sender, seat: s.seat, messageId: data.messageId };
    humanSeats(s.t).forEach(seat => s.t.sockets[seat] && s.t.sockets[seat].emit('roomChatMessage', message));
  });

  // A player who drops while waiting for others gives the seat up unless it reconnects to the room within
  // RECONNECT_MS (the clients then refresh the waiting screen); in a game the seat waits for a reconnect.
  socket.on('disconnect', () => setTimeout(() => {
    for (const t of [...tables.values()]) {
      const seat = t.sockets.indexOf(socket);
      if (seat >= 0 && t.room.game.state === 1) leave(t, seat);
    }
  }, RECONNECT_MS));
});

server.on('error', error => {
  console.log(error.code);
  process.exit(1);
});
server.listen(port, serverURL.hostname, () => console.log('listening ' + port));
